/*
 * Binds the activity_real_name layout. It holds two ConstraintLayout groups, two images, three
 * text views and a nested header binding. inflate loads the layout and passes its root to bind,
 * which resolves every child or throws. The head child is found as a plain View and then wrapped
 * by LayoutHeadBinding.bind, so the header's own views come through the head field.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityRealNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clName;

  @NonNull
  public final ConstraintLayout clSchool;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView iv1;

  @NonNull
  public final ImageView iv2;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvDesc;

  /**
   * Private, so instances come only from bind after every lookup has succeeded. Each argument is
   * stored unchanged, in the same order as the fields.
   */
  private ActivityRealNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clName, @NonNull ConstraintLayout clSchool,
      @NonNull LayoutHeadBinding head, @NonNull ImageView iv1, @NonNull ImageView iv2,
      @NonNull TextView tv1, @NonNull TextView tv2, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.clName = clName;
    this.clSchool = clSchool;
    this.head = head;
    this.iv1 = iv1;
    this.iv2 = iv2;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the explicit addView below handles attachToParent, and bind
    // then runs on the attached root.
    View root = inflater.inflate(R.layout.activity_real_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRealNameBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step assigns id before searching, so when a lookup returns null and breaks out, id
    // identifies exactly that view. The lookups go in field order, so the earliest missing one is
    // reported.
    missingId: {
      id = R.id.clName;
      ConstraintLayout clName = ViewBindings.findChildViewById(rootView, id);
      if (clName == null) {
        break missingId;
      }

      id = R.id.clSchool;
      ConstraintLayout clSchool = ViewBindings.findChildViewById(rootView, id);
      if (clSchool == null) {
        break missingId;
      }

      // The header is looked up as a generic View first, so a missing header is reported through
      // the same missingId path before any nested binding is attempted.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs only after the header view is known to exist. The nested binding is created before
      // the remaining lookups, so a failure inside it surfaces ahead of checks for iv1 through
      // tvDesc.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.iv2;
      ImageView iv2 = ViewBindings.findChildViewById(rootView, id);
      if (iv2 == null) {
        break missingId;
      }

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

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a different root type throws
      // ClassCastException.
      return new ActivityRealNameBinding((ConstraintLayout) rootView, clName, clSchool,
          binding_head, iv1, iv2, tv1, tv2, tvDesc);
    }
    // The message uses the resource name instead of the raw integer, so a missing view can be
    // traced back to its name in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
