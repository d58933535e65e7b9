/*
 * Binds the activity_main layout, whose root is itself a SlidMenu, to typed fields for a pager, a
 * nested settings binding and a tab layout. inflate creates the layout detached, attaches it to a
 * parent if asked, and then calls bind. bind casts the root directly and looks up the remaining
 * children in order. The first child it cannot find raises an exception naming its ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;
import com.mi20.xs.main.activity.NoSwipeViewPager;
import com.mi20.xs.widget.SlidMenu;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final com.mi20.xs.widget.SlidMenu rootView;

  /**
   * This is the same object as rootView. bind fills both from one cast, so getRoot and drawer
   * always return the same instance.
   */
  @NonNull
  public final com.mi20.xs.widget.SlidMenu drawer;

  @NonNull
  public final NoSwipeViewPager pager;

  @NonNull
  public final LayoutSettingBinding setting;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityMainBinding(@NonNull com.mi20.xs.widget.SlidMenu rootView,
      @NonNull com.mi20.xs.widget.SlidMenu drawer, @NonNull NoSwipeViewPager pager,
      @NonNull LayoutSettingBinding setting, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.drawer = drawer;
    this.pager = pager;
    this.setting = setting;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public com.mi20.xs.widget.SlidMenu getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the SlidMenu root rather than parent.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent true fails on this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // No ID lookup is made here because the drawer is the root itself. If the root is not a
      // SlidMenu, this cast throws before any child is checked.
      com.mi20.xs.widget.SlidMenu drawer = (com.mi20.xs.widget.SlidMenu) rootView;

      id = R.id.pager;
      NoSwipeViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.setting;
      // Kept as a View and wrapped by LayoutSettingBinding.bind, which resolves the settings
      // panel's own children.
      View setting = ViewBindings.findChildViewById(rootView, id);
      if (setting == null) {
        break missingId;
      }
      LayoutSettingBinding binding_setting = LayoutSettingBinding.bind(setting);

      id = R.id.tabLayout;
      // Looked up only after the settings binding succeeds, so a failure inside the settings
      // layout is reported before a missing tab layout.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      return new ActivityMainBinding((com.mi20.xs.widget.SlidMenu) rootView, drawer, pager,
          binding_setting, tabLayout);
    }
    // id still holds the ID from the last lookup that failed, and getResourceName converts it into
    // a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
