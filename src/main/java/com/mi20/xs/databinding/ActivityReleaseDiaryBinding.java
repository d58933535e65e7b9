/*
 * Gives typed access to the views of the activity_release_diary layout. Both inflate overloads
 * build the view tree and pass it to bind, which finds every required child by id in a fixed order
 * and only then calls the private constructor; bind also works on a tree inflated elsewhere. The
 * head child is wrapped in its own LayoutHeadBinding. A missing child ends the lookup with an
 * exception naming its id, so an instance never holds a null looked-up view.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityReleaseDiaryBinding implements ViewBinding {
  /**
   * bind casts the root it is given to this type, so a layout whose root is another view fails
   * with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count2;

  @NonNull
  public final EditText et;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final View line;

  @NonNull
  public final RelativeLayout rlLink;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvImageAdd;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvTag;

  /**
   * Only bind calls this; several arguments are TextViews, so swapping two of them in that call
   * still compiles but wires the wrong views.
   */
  private ActivityReleaseDiaryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count2,
      @NonNull EditText et, @NonNull LayoutHeadBinding head, @NonNull View line,
      @NonNull RelativeLayout rlLink, @NonNull RecyclerView rvImages, @NonNull TextView tvDelete,
      @NonNull TextView tvImageAdd, @NonNull TextView tvLink, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.count2 = count2;
    this.et = et;
    this.head = head;
    this.line = line;
    this.rlLink = rlLink;
    this.rvImages = rvImages;
    this.tvDelete = tvDelete;
    this.tvImageAdd = tvImageAdd;
    this.tvLink = tvLink;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReleaseDiaryBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root is inflated with no container, so its layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReleaseDiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_release_diary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReleaseDiaryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw with id still set to the view not found; if
    // et is absent, the message names et even though count2 was found.
    missingId: {
      id = R.id.count2;
      TextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The head field stores this nested binding, not the raw view found above.
      LayoutHeadBinding bindingHead = LayoutHeadBinding.bind(head);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rl_link;
      RelativeLayout rlLink = ViewBindings.findChildViewById(rootView, id);
      if (rlLink == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvImageAdd;
      TextView tvImageAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvImageAdd == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      return new ActivityReleaseDiaryBinding((ConstraintLayout) rootView, count2, et, bindingHead,
          line, rlLink, rvImages, tvDelete, tvImageAdd, tvLink, tvTag);
    }
    // getResourceName gives a name of the form package:id/entry for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
