/*
 * Wraps the home fragment layout: two ImageViews, a TabLayout, a toolbar LinearLayout and a
 * NestedViewPager. The inflate overloads end in bind. bind looks them up in the order add, search,
 * tabLayout, toolbar, vp, and constructs the binding only when all five are found; otherwise it
 * throws naming the first missing one.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;
import com.mi20.xs.main.fragment.home.NestedViewPager;

/**
 * Binding for R.layout.fragment_home. Its root is a LinearLayout, and getRoot returns that type.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  /**
   * A plain ImageView here, unlike the nested LayoutSearchBinding that FragmentCommunityBinding
   * exposes under the same name.
   */
  @NonNull
  public final ImageView search;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout toolbar;

  /**
   * Typed as the app's NestedViewPager, so the view under R.id.vp is returned as that class
   * without a cast at the call site.
   */
  @NonNull
  public final NestedViewPager vp;

  /**
   * add and search are both ImageViews and positional, so swapping them at the call in bind would
   * compile but bind each to the other view.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull ImageView search, @NonNull TabLayout tabLayout, @NonNull LinearLayout toolbar,
      @NonNull NestedViewPager vp) {
    this.rootView = rootView;
    this.add = add;
    this.search = search;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and attach false; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind gets the layout's LinearLayout root; any attaching is
    // done by the lines below.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // Example: if tabLayout and vp are both missing, the break happens at tabLayout, and vp is
    // never checked.
    missingId: {
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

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

      id = R.id.vp;
      NestedViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentHomeBinding((LinearLayout) rootView, add, search, tabLayout, toolbar, vp);
    }
    // Resolves the failing ID to its package:id/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
