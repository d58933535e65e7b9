/*
 * Binds the fragment_star layout, keeping eleven typed children of its root LinearLayout, among
 * them a Baidu MapView and an AutoPollRecyclerView. bind looks the children up in field order and
 * builds the binding only when every lookup succeeds; the first missing one ends the search and is
 * reported by name. The inflate overloads inflate the layout, optionally attach it and then
 * delegate to bind.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.baidu.mapapi.map.MapView;
import com.mi20.xs.R;
import com.mi20.xs.widget.AutoPollRecyclerView;

/**
 * Binding for R.layout.fragment_star. Its root is a LinearLayout, and getRoot returns that type.
 */
public final class FragmentStarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  /**
   * Typed as plain View, so bind accepts any view class under this ID.
   */
  @NonNull
  public final View bMapEmptyView;

  /**
   * bind only finds the MapView and calls nothing on it.
   */
  @NonNull
  public final MapView bMapView;

  @NonNull
  public final ImageView ivCommunity;

  @NonNull
  public final ImageView ivDiary;

  @NonNull
  public final ImageView ivPair;

  @NonNull
  public final RelativeLayout rlCheckPermission;

  /**
   * Typed as the app's AutoPollRecyclerView, so the view under R.id.rvLastVisit must be that class
   * or a subclass; otherwise the assignment from findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final AutoPollRecyclerView rvLastVisit;

  @NonNull
  public final ImageView search;

  /**
   * A LinearLayout child, distinct from rootView even though both share the type.
   */
  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvSetting;

  private FragmentStarBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull View bMapEmptyView, @NonNull MapView bMapView, @NonNull ImageView ivCommunity,
      @NonNull ImageView ivDiary, @NonNull ImageView ivPair,
      @NonNull RelativeLayout rlCheckPermission, @NonNull AutoPollRecyclerView rvLastVisit,
      @NonNull ImageView search, @NonNull LinearLayout toolbar, @NonNull TextView tvSetting) {
    this.rootView = rootView;
    this.add = add;
    this.bMapEmptyView = bMapEmptyView;
    this.bMapView = bMapView;
    this.ivCommunity = ivCommunity;
    this.ivDiary = ivDiary;
    this.ivPair = ivPair;
    this.rlCheckPermission = rlCheckPermission;
    this.rvLastVisit = rvLastVisit;
    this.search = search;
    this.toolbar = toolbar;
    this.tvSetting = tvSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root's XML layout attributes have no parent to resolve against, and the view
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout's own root; any attaching
    // happens in the next step.
    View root = inflater.inflate(R.layout.fragment_star, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStarBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      // Eleven lookups follow in this order; if, say, add and bMapEmptyView are found but bMapView
      // is not, id still holds R.id.bMapView at the break and that name is reported.
      id = R.id.add;
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.bMapEmptyView;
      View bMapEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (bMapEmptyView == null) {
        break missingId;
      }

      id = R.id.bMapView;
      MapView bMapView = ViewBindings.findChildViewById(rootView, id);
      if (bMapView == null) {
        break missingId;
      }

      id = R.id.ivCommunity;
      ImageView ivCommunity = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunity == null) {
        break missingId;
      }

      id = R.id.ivDiary;
      ImageView ivDiary = ViewBindings.findChildViewById(rootView, id);
      if (ivDiary == null) {
        break missingId;
      }

      id = R.id.ivPair;
      ImageView ivPair = ViewBindings.findChildViewById(rootView, id);
      if (ivPair == null) {
        break missingId;
      }

      id = R.id.rlCheckPermission;
      RelativeLayout rlCheckPermission = ViewBindings.findChildViewById(rootView, id);
      if (rlCheckPermission == null) {
        break missingId;
      }

      id = R.id.rvLastVisit;
      AutoPollRecyclerView rvLastVisit = ViewBindings.findChildViewById(rootView, id);
      if (rvLastVisit == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvSetting;
      TextView tvSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvSetting == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentStarBinding((LinearLayout) rootView, add, bMapEmptyView, bMapView,
          ivCommunity, ivDiary, ivPair, rlCheckPermission, rvLastVisit, search, toolbar, tvSetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so code holding a FragmentStarBinding can use
    // any field without a null check.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
