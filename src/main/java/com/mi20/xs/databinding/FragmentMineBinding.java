/*
 * Binds the fragment_mine layout, whose CoordinatorLayout root holds an app bar, a settings image,
 * a nested head binding, tabs, a toolbar, a title and a NoSwipeViewPager. bind resolves each ID in
 * field order. For layoutHead it first finds the view and then builds a LayoutMineHeadBinding from
 * it, so the nested binding exists before the remaining lookups. Either every view is found and
 * the binding is returned, or the first missing ID is reported.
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
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;
import com.mi20.xs.main.activity.NoSwipeViewPager;

/**
 * Binding for R.layout.fragment_mine. Its root is a CoordinatorLayout, and getRoot returns that
 * type.
 */
public final class FragmentMineBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout abl;

  @NonNull
  public final ImageView ivSetting;

  /**
   * Holds a nested binding rather than a View, so the head's children are reached through this
   * object's fields.
   */
  @NonNull
  public final LayoutMineHeadBinding layoutHead;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final NoSwipeViewPager viewPager;

  /**
   * Receives layoutHead already bound, so the constructor does no lookups of its own.
   */
  private FragmentMineBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout abl,
      @NonNull ImageView ivSetting, @NonNull LayoutMineHeadBinding layoutHead,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout toolbar, @NonNull TextView tvTitle,
      @NonNull NoSwipeViewPager viewPager) {
    this.rootView = rootView;
    this.abl = abl;
    this.ivSetting = ivSetting;
    this.layoutHead = layoutHead;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the CoordinatorLayout root instead of parent.
    // addView then attaches it by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.abl;
      AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
      if (abl == null) {
        break missingId;
      }

      id = R.id.ivSetting;
      ImageView ivSetting = ViewBindings.findChildViewById(rootView, id);
      if (ivSetting == null) {
        break missingId;
      }

      // layoutHead is looked up as a plain View and passed whole to LayoutMineHeadBinding.bind,
      // which resolves its children.
      id = R.id.layoutHead;
      View layoutHead = ViewBindings.findChildViewById(rootView, id);
      if (layoutHead == null) {
        break missingId;
      }
      // Runs only when layoutHead was found, and before tabLayout, toolbar, tvTitle and viewPager
      // are checked. During this call id still holds R.id.layoutHead.
      LayoutMineHeadBinding binding_layoutHead = LayoutMineHeadBinding.bind(layoutHead);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      // The cast at this assignment requires the view with this ID to be a NoSwipeViewPager or a
      // subclass, or ClassCastException is thrown.
      NoSwipeViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a CoordinatorLayout.
      return new FragmentMineBinding((CoordinatorLayout) rootView, abl, ivSetting,
          binding_layoutHead, tabLayout, toolbar, tvTitle, viewPager);
    }
    // Reached only by a break. With abl and ivSetting found but tabLayout absent, id holds
    // R.id.tabLayout and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
