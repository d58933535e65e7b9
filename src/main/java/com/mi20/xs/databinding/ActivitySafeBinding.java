/*
 * Holds typed references to the views of the activity_safe layout, so callers reach them without
 * repeated lookups. Both inflate methods end in bind, and bind can also be called on a root that
 * is already inflated. bind looks up each required child by id, builds the object only when all
 * are found, and otherwise throws naming the first missing id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * activity_safe.xml
 */
public final class ActivitySafeBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final RelativeLayout findBack;

  @NonNull public final LayoutHeadBinding head;

  @NonNull public final ImageView iv1;

  @NonNull public final RelativeLayout logOff;

  private ActivitySafeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout findBack, @NonNull LayoutHeadBinding head, @NonNull ImageView iv1,
      @NonNull RelativeLayout logOff) {
    this.rootView = rootView;
    this.findBack = findBack;
    this.head = head;
    this.iv1 = iv1;
    this.logOff = logOff;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySafeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySafeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed so the inflater returns the layout's own root, which bind needs, while a
    // non-null parent still supplies layout params; parent must then be non-null whenever
    // attachToParent is true, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_safe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySafeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the failing id; with findBack
    // and head found but iv1 absent, the message names iv1.
    int id;
    missingId: {
      id = R.id.findBack;
      RelativeLayout findBack = ViewBindings.findChildViewById(rootView, id);
      if (findBack == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The included header's root goes to LayoutHeadBinding.bind, so head holds that nested
      // binding, not the raw view.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.iv1;
      ImageView iv1 = ViewBindings.findChildViewById(rootView, id);
      if (iv1 == null) {
        break missingId;
      }

      id = R.id.logOff;
      RelativeLayout logOff = ViewBindings.findChildViewById(rootView, id);
      if (logOff == null) {
        break missingId;
      }

      return new ActivitySafeBinding((ConstraintLayout) rootView, findBack, binding_head, iv1,
          logOff);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
