/*
 * Binds the activity_dynamic_permission layout, exposing four Switch views, four RelativeLayouts
 * and a header wrapped as a nested LayoutHeadBinding. Three of the RelativeLayouts have names that
 * pair with three of the switches. inflate creates the tree with attach disabled, optionally adds
 * it to the parent, then defers to bind. bind checks nine ids in alphabetical field order, stops
 * at the first missing one and throws a NullPointerException with its resource name. When all are
 * present, it builds the instance with the header already wrapped.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityDynamicPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout diaryContainer;

  /**
   * android.widget.Switch, so the view in the layout must be this class or a subclass for the
   * typed assignment in bind to succeed.
   */
  @NonNull
  public final Switch diarySwitch;

  @NonNull
  public final RelativeLayout dynamicContainer;

  @NonNull
  public final Switch dynamicSwitch;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout hubContainer;

  @NonNull
  public final Switch hubSwitch;

  /**
   * The only switch without a matching container field.
   */
  @NonNull
  public final Switch privacySwitch;

  @NonNull
  public final RelativeLayout rl;

  private ActivityDynamicPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout diaryContainer, @NonNull Switch diarySwitch,
      @NonNull RelativeLayout dynamicContainer, @NonNull Switch dynamicSwitch,
      @NonNull LayoutHeadBinding head, @NonNull RelativeLayout hubContainer,
      @NonNull Switch hubSwitch, @NonNull Switch privacySwitch, @NonNull RelativeLayout rl) {
    this.rootView = rootView;
    this.diaryContainer = diaryContainer;
    this.diarySwitch = diarySwitch;
    this.dynamicContainer = dynamicContainer;
    this.dynamicSwitch = dynamicSwitch;
    this.head = head;
    this.hubContainer = hubContainer;
    this.hubSwitch = hubSwitch;
    this.privacySwitch = privacySwitch;
    this.rl = rl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the root returned is the layout's ConstraintLayout. This is
    // what bind casts to.
    View root = inflater.inflate(R.layout.activity_dynamic_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicPermissionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.diaryContainer;
      RelativeLayout diaryContainer = ViewBindings.findChildViewById(rootView, id);
      if (diaryContainer == null) {
        break missingId;
      }

      id = R.id.diarySwitch;
      Switch diarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (diarySwitch == null) {
        break missingId;
      }

      id = R.id.dynamicContainer;
      RelativeLayout dynamicContainer = ViewBindings.findChildViewById(rootView, id);
      if (dynamicContainer == null) {
        break missingId;
      }

      id = R.id.dynamicSwitch;
      Switch dynamicSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dynamicSwitch == null) {
        break missingId;
      }

      // Unlike the other ids, head is looked up as a plain View and then wrapped. It is fifth in
      // order, so a missing head is reported only after the four diary and dynamic views are
      // found.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.hubContainer;
      RelativeLayout hubContainer = ViewBindings.findChildViewById(rootView, id);
      if (hubContainer == null) {
        break missingId;
      }

      id = R.id.hubSwitch;
      Switch hubSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hubSwitch == null) {
        break missingId;
      }

      id = R.id.privacySwitch;
      Switch privacySwitch = ViewBindings.findChildViewById(rootView, id);
      if (privacySwitch == null) {
        break missingId;
      }

      id = R.id.rl;
      RelativeLayout rl = ViewBindings.findChildViewById(rootView, id);
      if (rl == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameters, which follow the same
      // alphabetical field order as the lookups. Swapping two RelativeLayouts or two Switches
      // would still compile and bind the wrong views.
      return new ActivityDynamicPermissionBinding((ConstraintLayout) rootView, diaryContainer,
          diarySwitch, dynamicContainer, dynamicSwitch, binding_head, hubContainer, hubSwitch,
          privacySwitch, rl);
    }
    // id still holds the last id tried, which is the one that was missing. getResourceName turns
    // it into the readable package:type/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
