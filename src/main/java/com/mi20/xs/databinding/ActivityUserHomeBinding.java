/*
 * Holds typed references to the views of the activity_user_home layout: an app bar with a
 * collapsing toolbar, a title row, an included header, a TabLayout and a ViewPager2. Inflation
 * hands the new root to bind, which resolves nine ids in a fixed order. Along the way it turns the
 * included layoutHead view into a LayoutMineHeadBinding. The object is built only when no view is
 * missing; otherwise bind throws with the missing id's name.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;

public final class ActivityUserHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  @NonNull
  public final ConstraintLayout clTitle;

  @NonNull
  public final CollapsingToolbarLayout ctl;

  @NonNull
  public final ImageView ivTitleAvatar;

  /**
   * Nested binding for the included header layout. Its views are reached through this object, not
   * through the root.
   */
  @NonNull
  public final LayoutMineHeadBinding layoutHead;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Private, so only bind creates instances, and every field is non-null by then.
   */
  private ActivityUserHomeBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout abl,
      @NonNull ConstraintLayout clTitle, @NonNull CollapsingToolbarLayout ctl,
      @NonNull ImageView ivTitleAvatar, @NonNull LayoutMineHeadBinding layoutHead,
      @NonNull TabLayout tabLayout, @NonNull TextView tvFollow, @NonNull TextView tvTitle,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.abl = abl;
    this.clTitle = clTitle;
    this.ctl = ctl;
    this.ivTitleAvatar = ivTitleAvatar;
    this.layoutHead = layoutHead;
    this.tabLayout = tabLayout;
    this.tvFollow = tvFollow;
    this.tvTitle = tvTitle;
    this.vp = vp;
  }

  /**
   * Returns the ConstraintLayout root that all the other fields sit beneath, typed narrowly so no
   * cast is needed.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent true with a null parent ends in a NullPointerException at addView. A
   * non-null parent with false only lends its layout params to the root.
   */
  @NonNull
  public static ActivityUserHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below instead of through the inflater, so the returned view is the
    // layout root that bind needs.
    View root = inflater.inflate(R.layout.activity_user_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserHomeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is updated before each lookup, so after a break it identifies the absent view. When
    // several are absent, the first in this order is the one reported.
    missingId: {
      id = R.id.abl;
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      id = R.id.clTitle;
      ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
      if (clTitle == null) {
        break missingId;
      }

      id = R.id.ctl;
      CollapsingToolbarLayout ctl = ViewBindings.findChildViewById(rootView, id);
      if (ctl == null) {
        break missingId;
      }

      id = R.id.ivTitleAvatar;
      ImageView ivTitleAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivTitleAvatar == null) {
        break missingId;
      }

      id = R.id.layoutHead;
      View layoutHead = ViewBindings.findChildViewById(rootView, id);
      if (layoutHead == null) {
        break missingId;
      }
      // Binds the included header immediately, so the constructor receives a LayoutMineHeadBinding
      // instead of a plain View.
      LayoutMineHeadBinding binding_layoutHead = LayoutMineHeadBinding.bind(layoutHead);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed. A root that is not a ConstraintLayout fails
      // this cast with a ClassCastException.
      return new ActivityUserHomeBinding((ConstraintLayout) rootView, abl, clTitle, ctl,
          ivTitleAvatar, binding_layoutHead, tabLayout, tvFollow, tvTitle, vp);
    }
    // Converts the numeric id into its readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
