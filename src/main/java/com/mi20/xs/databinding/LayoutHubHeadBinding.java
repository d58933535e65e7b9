/*
 * Binds a layout_hub_head tree: a ConstraintLayout root with three image views and three text
 * views exposed as final fields. The inflate overloads create the tree, optionally add it to a
 * parent, then call bind. bind resolves the six children in a fixed order and either constructs
 * the holder or throws for the first ID not found. Instances carry view references only and are
 * created solely through bind.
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

import com.mi20.xs.R;

public final class LayoutHubHeadBinding implements ViewBinding {
  /**
   * Private so the root is reachable only through getRoot, which returns it as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCommunity;

  @NonNull
  public final ImageView ivDiary;

  @NonNull
  public final ImageView ivPair;

  @NonNull
  public final TextView tvBroadcast;

  @NonNull
  public final TextView tvGround;

  @NonNull
  public final TextView tvLastVisit;

  /**
   * Stores the six children found by bind; no other code path can construct the class.
   */
  private LayoutHubHeadBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCommunity,
      @NonNull ImageView ivDiary, @NonNull ImageView ivPair, @NonNull TextView tvBroadcast,
      @NonNull TextView tvGround, @NonNull TextView tvLastVisit) {
    this.rootView = rootView;
    this.ivCommunity = ivCommunity;
    this.ivDiary = ivDiary;
    this.ivPair = ivPair;
    this.tvBroadcast = tvBroadcast;
    this.tvGround = tvGround;
    this.tvLastVisit = tvLastVisit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attach.
   */
  @NonNull
  public static LayoutHubHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHubHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind receives this layout's root; attaching afterwards through
    // addView keeps that true when attachToParent is set.
    View root = inflater.inflate(R.layout.layout_hub_head, parent, false);
    // The parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is the root of a layout_hub_head tree; the children are searched
   * beneath it and the cast at the end expects a ConstraintLayout.
   */
  @NonNull
  public static LayoutHubHeadBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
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

      id = R.id.tvBroadcast;
      TextView tvBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcast == null) {
        break missingId;
      }

      id = R.id.tvGround;
      TextView tvGround = ViewBindings.findChildViewById(rootView, id);
      if (tvGround == null) {
        break missingId;
      }

      id = R.id.tvLastVisit;
      TextView tvLastVisit = ViewBindings.findChildViewById(rootView, id);
      if (tvLastVisit == null) {
        break missingId;
      }

      // Reached only after all six lookups return views, so no field of the new holder is null.
      return new LayoutHubHeadBinding((ConstraintLayout) rootView, ivCommunity, ivDiary, ivPair,
          tvBroadcast, tvGround, tvLastVisit);
    }
    // Example: with only tvLastVisit absent, the first five lookups pass, id remains
    // R.id.tvLastVisit, and the exception message is the fixed prefix followed by that ID's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
