/*
 * Connects the views of the activity_release_task layout to typed final fields, so callers can
 * reach them without doing their own lookups. Either inflate overload builds the view tree and
 * hands its root to bind. bind checks 23 required ids in a fixed order and wraps the included head
 * view in a LayoutHeadBinding. Only after every check passes does it call the private constructor,
 * so no binding is ever built half-filled. The first id that cannot be found stops bind with an
 * exception that names it.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityReleaseTaskBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, whose ConstraintLayout return type narrows the
   * View that ViewBinding declares.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count2;

  @NonNull
  public final EditText et;

  @NonNull
  public final EditText etFree;

  @NonNull
  public final EditText etNumber;

  /**
   * Holds the nested binding for the included head layout rather than a raw view; bind builds it
   * from the view found under R.id.head.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final LinearLayout linFree;

  @NonNull
  public final LinearLayout linNumber;

  @NonNull
  public final LinearLayout linScene;

  @NonNull
  public final LinearLayout linYu;

  @NonNull
  public final View line;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioButton rbYu1;

  @NonNull
  public final RadioButton rbYu2;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final RadioGroup rgYu;

  /**
   * bind fills this from the resource id rl_link, so the field name and the layout id differ.
   */
  @NonNull
  public final RelativeLayout rlLink;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvImageAdd;

  @NonNull
  public final TextView tvSceneOne;

  @NonNull
  public final TextView tvSceneTwo;

  /**
   * Only bind calls this, and only after every lookup has returned a view. It stores the
   * references and checks nothing itself.
   */
  private ActivityReleaseTaskBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count2,
      @NonNull EditText et, @NonNull EditText etFree, @NonNull EditText etNumber,
      @NonNull LayoutHeadBinding head, @NonNull LinearLayout linFree,
      @NonNull LinearLayout linNumber, @NonNull LinearLayout linScene, @NonNull LinearLayout linYu,
      @NonNull View line, @NonNull RadioButton rb1, @NonNull RadioButton rb2,
      @NonNull RadioButton rb3, @NonNull RadioButton rbYu1, @NonNull RadioButton rbYu2,
      @NonNull RadioGroup rg, @NonNull RadioGroup rgYu, @NonNull RelativeLayout rlLink,
      @NonNull RecyclerView rvImages, @NonNull TextView tvDelete, @NonNull TextView tvImageAdd,
      @NonNull TextView tvSceneOne, @NonNull TextView tvSceneTwo) {
    this.rootView = rootView;
    this.count2 = count2;
    this.et = et;
    this.etFree = etFree;
    this.etNumber = etNumber;
    this.head = head;
    this.linFree = linFree;
    this.linNumber = linNumber;
    this.linScene = linScene;
    this.linYu = linYu;
    this.line = line;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rbYu1 = rbYu1;
    this.rbYu2 = rbYu2;
    this.rg = rg;
    this.rgYu = rgYu;
    this.rlLink = rlLink;
    this.rvImages = rvImages;
    this.tvDelete = tvDelete;
    this.tvImageAdd = tvImageAdd;
    this.tvSceneOne = tvSceneOne;
    this.tvSceneTwo = tvSceneTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityReleaseTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater only so the root's layout parameters are generated for it;
   * attaching is done by hand with addView. If attachToParent is true, parent must be non-null, or
   * addView raises a NullPointerException.
   */
  @NonNull
  public static ActivityReleaseTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_release_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root, because it is cast at the end. Any other
   * root class raises ClassCastException, but only after all lookups have passed.
   */
  @NonNull
  public static ActivityReleaseTaskBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and reaching the throw
    // below with id still set. Checks run in field order, so only the first missing view is
    // reported. For example, with rb3 and tvDelete both absent, twelve lookups succeed, the
    // thirteenth sets id to R.id.rb3 and breaks, and tvDelete is never tried.
    missingId: {
      id = R.id.count2;
      // The generic lookup casts to the declared type. A view that has this id but a different
      // class therefore raises ClassCastException here, not the missing-view exception.
      TextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.etFree;
      EditText etFree = ViewBindings.findChildViewById(rootView, id);
      if (etFree == null) {
        break missingId;
      }

      id = R.id.etNumber;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // This runs before the remaining lookups, so anything LayoutHeadBinding.bind throws ends
      // this bind before later ids are checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.linFree;
      LinearLayout linFree = ViewBindings.findChildViewById(rootView, id);
      if (linFree == null) {
        break missingId;
      }

      id = R.id.linNumber;
      LinearLayout linNumber = ViewBindings.findChildViewById(rootView, id);
      if (linNumber == null) {
        break missingId;
      }

      id = R.id.linScene;
      LinearLayout linScene = ViewBindings.findChildViewById(rootView, id);
      if (linScene == null) {
        break missingId;
      }

      id = R.id.linYu;
      LinearLayout linYu = ViewBindings.findChildViewById(rootView, id);
      if (linYu == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rbYu1;
      RadioButton rbYu1 = ViewBindings.findChildViewById(rootView, id);
      if (rbYu1 == null) {
        break missingId;
      }

      id = R.id.rbYu2;
      RadioButton rbYu2 = ViewBindings.findChildViewById(rootView, id);
      if (rbYu2 == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.rgYu;
      RadioGroup rgYu = ViewBindings.findChildViewById(rootView, id);
      if (rgYu == null) {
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

      id = R.id.tvSceneOne;
      TextView tvSceneOne = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneOne == null) {
        break missingId;
      }

      id = R.id.tvSceneTwo;
      TextView tvSceneTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTwo == null) {
        break missingId;
      }

      // Reached only when all 23 lookups returned views. Several arguments share a type, such as
      // the five RadioButtons and six TextViews, so the compiler cannot catch a swap; the order
      // must match the constructor's parameters.
      return new ActivityReleaseTaskBinding((ConstraintLayout) rootView, count2, et, etFree,
          etNumber, binding_head, linFree, linNumber, linScene, linYu, line, rb1, rb2, rb3, rbYu1,
          rbYu2, rg, rgYu, rlLink, rvImages, tvDelete, tvImageAdd, tvSceneOne, tvSceneTwo);
    }
    // getResourceName turns the int id into the package:type/entry form, such as
    // com.mi20.xs:id/rb3, so the message names the view instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
