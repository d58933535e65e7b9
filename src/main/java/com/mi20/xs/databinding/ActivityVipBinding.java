/*
 * Binds the activity_vip layout: a LinearLayout root, a nested head binding, three ImageViews and
 * six TextViews. inflate builds the view tree and passes its root to bind. bind looks the ids up
 * one by one in a fixed order, which here follows the field names sorted alphabetically, and
 * constructs the object only when every lookup succeeds. The fields are final and set once in the
 * private constructor, so a binding's view references stay the same for its whole life.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds a binding object rather than a View, so the head's own child views are reached through
   * this field's members.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView ivBlue;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivNight;

  @NonNull
  public final TextView level1;

  @NonNull
  public final TextView level2;

  @NonNull
  public final TextView level3;

  @NonNull
  public final TextView statBi1;

  @NonNull
  public final TextView statBi2;

  @NonNull
  public final TextView statBi3;

  private ActivityVipBinding(@NonNull LinearLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull ImageView ivBlue, @NonNull ImageView ivLight, @NonNull ImageView ivNight,
      @NonNull TextView level1, @NonNull TextView level2, @NonNull TextView level3,
      @NonNull TextView statBi1, @NonNull TextView statBi2, @NonNull TextView statBi3) {
    this.rootView = rootView;
    this.head = head;
    this.ivBlue = ivBlue;
    this.ivLight = ivLight;
    this.ivNight = ivNight;
    this.level1 = level1;
    this.level2 = level2;
    this.level3 = level3;
    this.statBi1 = statBi1;
    this.statBi2 = statBi2;
    this.statBi3 = statBi3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent given, layout_* attributes on the root element are not turned into layout
    // params until some container adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when attaching is asked for, so the View handed to bind
    // is always the layout root and never the parent.
    View root = inflater.inflate(R.layout.activity_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    // Example: if ivLight and level2 are both absent, the scan breaks with id equal to
    // R.id.ivLight, so the message names only ivLight and level2 is never checked.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // head is turned into its binding as soon as it is found and before ivBlue is looked up, so
      // an exception from LayoutHeadBinding.bind ends bind before any later lookup runs.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.ivBlue;
      // findChildViewById returns whatever type the assignment asks for, so a view under this id
      // that is not an ImageView throws ClassCastException here instead of reaching the null
      // check.
      ImageView ivBlue = ViewBindings.findChildViewById(rootView, id);
      if (ivBlue == null) {
        break missingId;
      }

      id = R.id.ivLight;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.ivNight;
      ImageView ivNight = ViewBindings.findChildViewById(rootView, id);
      if (ivNight == null) {
        break missingId;
      }

      id = R.id.level1;
      TextView level1 = ViewBindings.findChildViewById(rootView, id);
      if (level1 == null) {
        break missingId;
      }

      id = R.id.level2;
      TextView level2 = ViewBindings.findChildViewById(rootView, id);
      if (level2 == null) {
        break missingId;
      }

      id = R.id.level3;
      TextView level3 = ViewBindings.findChildViewById(rootView, id);
      if (level3 == null) {
        break missingId;
      }

      id = R.id.statBi1;
      TextView statBi1 = ViewBindings.findChildViewById(rootView, id);
      if (statBi1 == null) {
        break missingId;
      }

      id = R.id.statBi2;
      TextView statBi2 = ViewBindings.findChildViewById(rootView, id);
      if (statBi2 == null) {
        break missingId;
      }

      id = R.id.statBi3;
      TextView statBi3 = ViewBindings.findChildViewById(rootView, id);
      if (statBi3 == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view; the cast requires the root to be a
      // LinearLayout.
      return new ActivityVipBinding((LinearLayout) rootView, binding_head, ivBlue, ivLight, ivNight,
          level1, level2, level3, statBi1, statBi2, statBi3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
