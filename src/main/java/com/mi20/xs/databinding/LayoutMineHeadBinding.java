/*
 * Holds typed references to the twenty-three views of the layout_mine_head layout, whose root is a
 * ConstraintLayout. A caller gets an instance in one of two ways: from inflate, which builds the
 * view tree from the layout resource and hands it to bind, or from bind directly on a tree that
 * already exists. bind looks up each required child by id in a fixed order. It builds the binding
 * only once all of them are found; otherwise it throws, naming the first missing id. Every field
 * is final and set once in the private constructor, and the object keeps no other state.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Implements ViewBinding, so generic code can reach the layout root through getRoot.
 */
public final class LayoutMineHeadBinding implements ViewBinding {
  /**
   * Kept private; callers reach it through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btEdit;

  @NonNull
  public final TextView btnAttention;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivCertified;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final LinearLayout llFollow;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvFans;

  @NonNull
  public final TextView tvFansNum;

  @NonNull
  public final TextView tvFollow;

  @NonNull
  public final TextView tvFollowNum;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvIntroduce;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvLikeNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final ImageView updateBackground;

  @NonNull
  public final TextView updateBackground2;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null; the constructor itself does no checks and just stores them.
   */
  private LayoutMineHeadBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btEdit,
      @NonNull TextView btnAttention, @NonNull ImageView ivAvatar, @NonNull ImageView ivCertified,
      @NonNull ImageView ivCover, @NonNull ImageView ivVip, @NonNull LinearLayout ll,
      @NonNull LinearLayout llFollow, @NonNull TextView tvAge, @NonNull TextView tvCity,
      @NonNull TextView tvFans, @NonNull TextView tvFansNum, @NonNull TextView tvFollow,
      @NonNull TextView tvFollowNum, @NonNull TextView tvId, @NonNull TextView tvIntroduce,
      @NonNull TextView tvLike, @NonNull TextView tvLikeNum, @NonNull TextView tvName,
      @NonNull TextView tvOrderNum, @NonNull TextView tvSchool, @NonNull ImageView updateBackground,
      @NonNull TextView updateBackground2) {
    this.rootView = rootView;
    this.btEdit = btEdit;
    this.btnAttention = btnAttention;
    this.ivAvatar = ivAvatar;
    this.ivCertified = ivCertified;
    this.ivCover = ivCover;
    this.ivVip = ivVip;
    this.ll = ll;
    this.llFollow = llFollow;
    this.tvAge = tvAge;
    this.tvCity = tvCity;
    this.tvFans = tvFans;
    this.tvFansNum = tvFansNum;
    this.tvFollow = tvFollow;
    this.tvFollowNum = tvFollowNum;
    this.tvId = tvId;
    this.tvIntroduce = tvIntroduce;
    this.tvLike = tvLike;
    this.tvLikeNum = tvLikeNum;
    this.tvName = tvName;
    this.tvOrderNum = tvOrderNum;
    this.tvSchool = tvSchool;
    this.updateBackground = updateBackground;
    this.updateBackground2 = updateBackground2;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot from View to ConstraintLayout, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no parent-derived layout params and is left
   * detached; the caller must add getRoot to a container itself.
   */
  @NonNull
  public static LayoutMineHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMineHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // is false so that the return value is always the layout root rather than the parent, and
    // attaching is decided below.
    View root = inflater.inflate(R.layout.layout_mine_head, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMineHeadBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that when the block is left early it names the
    // view that was missing.
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error path below;
    // reaching the return inside means every lookup succeeded.
    missingId: {
      id = R.id.btEdit;
      // A null result means no view with this id was found under rootView, and the remaining
      // lookups are skipped.
      TextView btEdit = ViewBindings.findChildViewById(rootView, id);
      if (btEdit == null) {
        break missingId;
      }

      // The resource id btn_attention is spelled differently from the field btnAttention, so
      // search layouts by the id, not by the field name.
      id = R.id.btn_attention;
      TextView btnAttention = ViewBindings.findChildViewById(rootView, id);
      if (btnAttention == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivCertified;
      ImageView ivCertified = ViewBindings.findChildViewById(rootView, id);
      if (ivCertified == null) {
        break missingId;
      }

      id = R.id.ivCover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.ivVip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.llFollow;
      LinearLayout llFollow = ViewBindings.findChildViewById(rootView, id);
      if (llFollow == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvFans;
      TextView tvFans = ViewBindings.findChildViewById(rootView, id);
      if (tvFans == null) {
        break missingId;
      }

      id = R.id.tvFansNum;
      TextView tvFansNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFansNum == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      TextView tvFollow = ViewBindings.findChildViewById(rootView, id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvFollowNum;
      TextView tvFollowNum = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowNum == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvIntroduce;
      TextView tvIntroduce = ViewBindings.findChildViewById(rootView, id);
      if (tvIntroduce == null) {
        break missingId;
      }

      id = R.id.tvLike;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tvLikeNum;
      TextView tvLikeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeNum == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOrderNum;
      TextView tvOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tvSchool;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      // The id update_background backs the field updateBackground; update_background2 below is a
      // TextView, not an ImageView.
      id = R.id.update_background;
      ImageView updateBackground = ViewBindings.findChildViewById(rootView, id);
      if (updateBackground == null) {
        break missingId;
      }

      id = R.id.update_background2;
      TextView updateBackground2 = ViewBindings.findChildViewById(rootView, id);
      if (updateBackground2 == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type throws
      // ClassCastException here even though every child was found.
      return new LayoutMineHeadBinding((ConstraintLayout) rootView, btEdit, btnAttention, ivAvatar,
          ivCertified, ivCover, ivVip, ll, llFollow, tvAge, tvCity, tvFans, tvFansNum, tvFollow,
          tvFollowNum, tvId, tvIntroduce, tvLike, tvLikeNum, tvName, tvOrderNum, tvSchool,
          updateBackground, updateBackground2);
    }
    // getResourceName turns the int id into a full name of the form package:id/entry; for example,
    // if btEdit and btn_attention are found but ivAvatar is not, id still equals R.id.ivAvatar and
    // the message ends in id/ivAvatar.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view therefore fails here, at bind time, instead of leaving a null in a @NonNull
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
