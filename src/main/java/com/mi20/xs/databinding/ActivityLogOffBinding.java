/*
 * Collects the views of the activity_log_off layout: a radio button, a nested header binding and
 * five text views. inflate builds the layout detached, optionally adds it to a parent, and then
 * hands the root to bind. bind resolves each view in a fixed order and builds the nested header
 * binding from the header view. Any view that cannot be found aborts the whole bind with an
 * exception that names that view's ID. The root must be a ConstraintLayout.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityLogOffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RadioButton cb;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tv3;

  /**
   * Fed from the resource ID tv3_2. The underscore is dropped in the field name.
   */
  @NonNull
  public final TextView tv32;

  @NonNull
  public final TextView tv4;

  private ActivityLogOffBinding(@NonNull ConstraintLayout rootView, @NonNull RadioButton cb,
      @NonNull LayoutHeadBinding head, @NonNull TextView tv1, @NonNull TextView tv2,
      @NonNull TextView tv3, @NonNull TextView tv32, @NonNull TextView tv4) {
    this.rootView = rootView;
    this.cb = cb;
    this.head = head;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv32 = tv32;
    this.tv4 = tv4;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLogOffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's root instead of parent. That root is
    // what bind needs to receive.
    View root = inflater.inflate(R.layout.activity_log_off, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLogOffBinding bind(@NonNull View rootView) {
    // Set before every lookup so that, after a break, the error path knows which ID failed.
    int id;
    missingId: {
      id = R.id.cb;
      RadioButton cb = ViewBindings.findChildViewById(rootView, id);
      if (cb == null) {
        break missingId;
      }

      id = R.id.head;
      // Fetched as a plain View because only the nested binding needs its concrete type.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Delegates to LayoutHeadBinding.bind, which can throw on its own before the remaining text
      // views are checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv3;
      TextView tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv3_2;
      TextView tv32 = ViewBindings.findChildViewById(rootView, id);
      if (tv32 == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout. Any other root type throws
      // ClassCastException.
      return new ActivityLogOffBinding((ConstraintLayout) rootView, cb, binding_head, tv1, tv2, tv3,
          tv32, tv4);
    }
    // The error names the first missing view in lookup order. For example, if both tv2 and tv4 are
    // absent, only tv2 is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
