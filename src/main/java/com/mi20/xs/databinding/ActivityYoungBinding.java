/*
 * Binds the activity_young layout: a ConstraintLayout root, a nested head binding, a
 * RelativeLayout, a Switch and two TextViews. Both inflate overloads inflate detached and end in
 * bind, which looks the five ids up in order and returns a binding only when each is present. A
 * missing view leaves the labelled block with its id set, and that id's resource name is thrown in
 * a NullPointerException.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityYoungBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout hubContainer;

  @NonNull
  public final Switch hubSwitch;

  @NonNull
  public final TextView tvSwitchTip;

  @NonNull
  public final TextView tvYoungHint;

  private ActivityYoungBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull RelativeLayout hubContainer, @NonNull Switch hubSwitch,
      @NonNull TextView tvSwitchTip, @NonNull TextView tvYoungHint) {
    this.rootView = rootView;
    this.head = head;
    this.hubContainer = hubContainer;
    this.hubSwitch = hubSwitch;
    this.tvSwitchTip = tvSwitchTip;
    this.tvYoungHint = tvYoungHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityYoungBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityYoungBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root rather than the parent; the optional attach below
    // throws a NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.activity_young, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityYoungBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // head is wrapped into its binding before hubContainer is searched for, so a failure inside
      // LayoutHeadBinding.bind skips the remaining lookups.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.hubContainer;
      RelativeLayout hubContainer = ViewBindings.findChildViewById(rootView, id);
      if (hubContainer == null) {
        break missingId;
      }

      id = R.id.hubSwitch;
      // The generic lookup casts to android.widget.Switch on assignment, so a view of another type
      // under this id throws ClassCastException instead of reaching the null check.
      Switch hubSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hubSwitch == null) {
        break missingId;
      }

      id = R.id.tvSwitchTip;
      TextView tvSwitchTip = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTip == null) {
        break missingId;
      }

      id = R.id.tvYoungHint;
      TextView tvYoungHint = ViewBindings.findChildViewById(rootView, id);
      if (tvYoungHint == null) {
        break missingId;
      }

      // Example: if only tvYoungHint is missing, the first four lookups succeed, the block is left
      // with id equal to R.id.tvYoungHint, and this constructor is never reached.
      return new ActivityYoungBinding((ConstraintLayout) rootView, binding_head, hubContainer,
          hubSwitch, tvSwitchTip, tvYoungHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
