/*
 * Binds the header layout layout_community_detail_head, whose root is a ConstraintLayout, and
 * keeps five image views and two text views as final fields. bind works for a standalone inflate
 * and for a header already present inside another tree, since it needs only that header's root
 * view. Each child is looked up by ID in field order; the first one not found ends binding with an
 * exception naming it.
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

/**
 * Binding for R.layout.layout_community_detail_head, the header that ActivityCommunityDetailBinding
 * includes as layoutHead.
 */
public final class LayoutCommunityDetailHeadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivChatroom;

  @NonNull
  public final ImageView ivDiary;

  @NonNull
  public final ImageView ivMatch;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNotice;

  private LayoutCommunityDetailHeadBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivBg, @NonNull ImageView ivChatroom,
      @NonNull ImageView ivDiary, @NonNull ImageView ivMatch, @NonNull TextView tvName,
      @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.ivBg = ivBg;
    this.ivChatroom = ivChatroom;
    this.ivDiary = ivDiary;
    this.ivMatch = ivMatch;
    this.tvName = tvName;
    this.tvNotice = tvNotice;
  }

  /**
   * Returns ConstraintLayout rather than View, narrowing the ViewBinding return type so callers
   * can use it without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommunityDetailHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommunityDetailHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams but attachToRoot stays false, so the header view, not parent,
    // reaches bind.
    View root = inflater.inflate(R.layout.layout_community_detail_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both overloads end here, so the same checks apply however the header was inflated.
    return bind(root);
  }

  @NonNull
  public static LayoutCommunityDetailHeadBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      // ivAvatar is checked first; if ivAvatar exists but ivBg does not, id becomes R.id.ivBg
      // before its lookup and the break reports ivBg.
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivChatroom;
      ImageView ivChatroom = ViewBindings.findChildViewById(rootView, id);
      if (ivChatroom == null) {
        break missingId;
      }

      id = R.id.ivDiary;
      ImageView ivDiary = ViewBindings.findChildViewById(rootView, id);
      if (ivDiary == null) {
        break missingId;
      }

      id = R.id.ivMatch;
      ImageView ivMatch = ViewBindings.findChildViewById(rootView, id);
      if (ivMatch == null) {
        break missingId;
      }

      // The two TextViews come last, so a missing tvName is reported only after all five image
      // views were found.
      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new LayoutCommunityDetailHeadBinding((ConstraintLayout) rootView, ivAvatar, ivBg,
          ivChatroom, ivDiary, ivMatch, tvName, tvNotice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing keeps the rule that every field of a constructed binding is non-null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
