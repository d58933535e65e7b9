/*
 * Binds the activity_feedback layout: a ConstraintLayout root with eleven required children,
 * including two EditText fields, a RecyclerView and a header wrapped as a nested
 * LayoutHeadBinding. inflate builds the tree unattached, adds it to parent only when
 * attachToParent is true, and then calls bind. bind checks each id in alphabetical field order and
 * throws a NullPointerException naming the first missing one. When every lookup succeeds, it
 * builds the instance with the header already wrapped.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityFeedbackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count1;

  @NonNull
  public final TextView count2;

  @NonNull
  public final TextView count3;

  @NonNull
  public final EditText etMessage;

  @NonNull
  public final LayoutHeadBinding head;

  /**
   * Despite its name this field is an EditText. The imageView id must point at an EditText or
   * subclass, or assigning the lookup result in bind throws ClassCastException.
   */
  @NonNull
  public final EditText imageView;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDesc;

  /**
   * Typed as a plain View, so any widget with this id passes the lookup, and only View methods are
   * available without a cast.
   */
  @NonNull
  public final View view3;

  private ActivityFeedbackBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count1,
      @NonNull TextView count2, @NonNull TextView count3, @NonNull EditText etMessage,
      @NonNull LayoutHeadBinding head, @NonNull EditText imageView,
      @NonNull RecyclerView rvImages, @NonNull TextView tv, @NonNull TextView tvDelete,
      @NonNull TextView tvDesc, @NonNull View view3) {
    this.rootView = rootView;
    this.count1 = count1;
    this.count2 = count2;
    this.count3 = count3;
    this.etMessage = etMessage;
    this.head = head;
    this.imageView = imageView;
    this.rvImages = rvImages;
    this.tv = tv;
    this.tvDelete = tvDelete;
    this.tvDesc = tvDesc;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // parent must be non-null when attachToParent is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // Eleven lookups follow in alphabetical order. For example, if etMessage and tvDesc were both
    // absent, the block breaks at etMessage and only that id is reported.
    missingId: {
      id = R.id.count1;
      TextView count1 = ViewBindings.findChildViewById(rootView, id);
      if (count1 == null) {
        break missingId;
      }

      id = R.id.count2;
      TextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.count3;
      TextView count3 = ViewBindings.findChildViewById(rootView, id);
      if (count3 == null) {
        break missingId;
      }

      id = R.id.etMessage;
      EditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // head is wrapped right after its lookup, so LayoutHeadBinding.bind runs before the later
      // views are checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.imageView;
      EditText imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null. The cast requires the root passed to
      // bind to be a ConstraintLayout, and the argument order must match the constructor's
      // parameter order.
      return new ActivityFeedbackBinding((ConstraintLayout) rootView, count1, count2, count3,
          etMessage, binding_head, imageView, rvImages, tv, tvDelete, tvDesc, view3);
    }
    // Builds the message from the id of the first missing view, in package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
