/*
 * Gives typed access to the views of the activity_follow_nd_fans layout. inflate builds the view
 * tree from that layout and hands it to bind, which finds the four required children by ID and
 * wraps them with the root in an immutable holder. bind also works on a tree inflated elsewhere,
 * as long as its root is a LinearLayout. Instances share no state; each one only keeps final
 * references to views that already exist.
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
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;

public final class ActivityFollowNdFansBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so the only way to get an instance is through bind, which has already checked every
   * view argument for null.
   */
  private ActivityFollowNdFansBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull TabLayout tabs, @NonNull TextView tvName, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tabs = tabs;
    this.tvName = tvName;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFollowNdFansBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached tree, because there is no parent and nothing is attached; the caller must
    // add getRoot() to a container or set it as content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFollowNdFansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added by hand below. When
    // attachToParent is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_follow_nd_fans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFollowNdFansBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ActivityFollowNdFansBinding((LinearLayout) rootView, ivBack, tabs, tvName,
          viewPager);
    }
    // Reached only through a break. id still holds the last ID tried, so if both tabs and tvName
    // are absent, the message names tabs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
