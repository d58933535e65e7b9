/*
 * Binds the views of the item_post1 layout to public final fields: a ConstraintLayout root plus 34
 * required children found by ID. A caller either inflates the layout with an inflate method, which
 * passes the new root on to bind, or hands bind a root it inflated itself. bind looks the children
 * up one after another and constructs the binding only once all of them have been found. The first
 * missing ID ends the search and is reported in a NullPointerException. No field changes after
 * construction.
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
 * Each public field is non-null after construction because bind refuses to build an instance while
 * any lookup has failed.
 */
public final class ItemPost1Binding implements ViewBinding {
  /**
   * Returned by getRoot; bind obtains it by casting the view it is given, so the layout's root
   * element has to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnToggleActions;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ConstraintLayout imageContainer2;

  @NonNull
  public final ConstraintLayout imageContainer3;

  @NonNull
  public final ConstraintLayout imageContainer4;

  /**
   * Bound to ID iv1_1; the ten fields iv11 through iv44 drop the underscore from their layout IDs,
   * so search the layout for iv1_1 to iv4_4 when tracing them.
   */
  @NonNull
  public final ImageView iv11;

  @NonNull
  public final ImageView iv21;

  @NonNull
  public final ImageView iv22;

  @NonNull
  public final ImageView iv31;

  @NonNull
  public final ImageView iv32;

  @NonNull
  public final ImageView iv33;

  @NonNull
  public final ImageView iv41;

  @NonNull
  public final ImageView iv42;

  @NonNull
  public final ImageView iv43;

  @NonNull
  public final ImageView iv44;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivComment;

  /**
   * Bound to ID iv_community_head; underscored IDs such as this one, play_button1, tv_comment_str
   * and tv_community_name become camelCase field names.
   */
  @NonNull
  public final ImageView ivCommunityHead;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout like;

  /**
   * Declared as a plain View, so callers get only View methods on it unless they cast, and bind
   * accepts any view type under this ID.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBottomActions;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final ImageView playButton1;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentStr;

  @NonNull
  public final TextView tvCommunityName;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to get an instance, and bind passes only views it has already
   * checked for null.
   */
  private ItemPost1Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnToggleActions, @NonNull LinearLayout comment,
      @NonNull ConstraintLayout imageContainer, @NonNull ConstraintLayout imageContainer2,
      @NonNull ConstraintLayout imageContainer3, @NonNull ConstraintLayout imageContainer4,
      @NonNull ImageView iv11, @NonNull ImageView iv21, @NonNull ImageView iv22,
      @NonNull ImageView iv31, @NonNull ImageView iv32, @NonNull ImageView iv33,
      @NonNull ImageView iv41, @NonNull ImageView iv42, @NonNull ImageView iv43,
      @NonNull ImageView iv44, @NonNull ImageView ivAvatar, @NonNull ImageView ivComment,
      @NonNull ImageView ivCommunityHead, @NonNull ImageView ivLike, @NonNull ImageView ivShare,
      @NonNull LinearLayout like, @NonNull View line, @NonNull LinearLayout llBottomActions,
      @NonNull LinearLayout llImage, @NonNull ImageView playButton1, @NonNull TextView tvComment,
      @NonNull TextView tvCommentStr, @NonNull TextView tvCommunityName,
      @NonNull TextView tvDelete, @NonNull TextView tvDesc, @NonNull TextView tvLike,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnToggleActions = btnToggleActions;
    this.comment = comment;
    this.imageContainer = imageContainer;
    this.imageContainer2 = imageContainer2;
    this.imageContainer3 = imageContainer3;
    this.imageContainer4 = imageContainer4;
    this.iv11 = iv11;
    this.iv21 = iv21;
    this.iv22 = iv22;
    this.iv31 = iv31;
    this.iv32 = iv32;
    this.iv33 = iv33;
    this.iv41 = iv41;
    this.iv42 = iv42;
    this.iv43 = iv43;
    this.iv44 = iv44;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.ivCommunityHead = ivCommunityHead;
    this.ivLike = ivLike;
    this.ivShare = ivShare;
    this.like = like;
    this.line = line;
    this.llBottomActions = llBottomActions;
    this.llImage = llImage;
    this.playButton1 = playButton1;
    this.tvComment = tvComment;
    this.tvCommentStr = tvCommentStr;
    this.tvCommunityName = tvCommunityName;
    this.tvDelete = tvDelete;
    this.tvDesc = tvDesc;
    this.tvLike = tvLike;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPost1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build LayoutParams from, so the root's own
    // layout_width and layout_height from XML are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPost1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent provide LayoutParams while leaving the choice of adding to
    // the branch below; that branch calls parent.addView, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_post1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a freshly inflated layout goes through the same ID checks as
    // a view passed to bind directly.
    return bind(root);
  }

  @NonNull
  public static ItemPost1Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup stores its ID in id before searching, so breaking out of this block leaves id
    // at the first view that was not found, and the lookups after it never run.
    missingId: {
      id = R.id.btnToggleActions;
      // The variable's declared type fixes the expected view class; if the view found under this
      // ID is not an ImageView, the assignment throws ClassCastException rather than breaking out.
      ImageView btnToggleActions = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleActions == null) {
        break missingId;
      }

      id = R.id.comment;
      LinearLayout comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      ConstraintLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.imageContainer2;
      ConstraintLayout imageContainer2 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer2 == null) {
        break missingId;
      }

      id = R.id.imageContainer3;
      ConstraintLayout imageContainer3 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer3 == null) {
        break missingId;
      }

      id = R.id.imageContainer4;
      ConstraintLayout imageContainer4 = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer4 == null) {
        break missingId;
      }

      id = R.id.iv1_1;
      ImageView iv11 = ViewBindings.findChildViewById(rootView, id);
      if (iv11 == null) {
        break missingId;
      }

      id = R.id.iv2_1;
      ImageView iv21 = ViewBindings.findChildViewById(rootView, id);
      if (iv21 == null) {
        break missingId;
      }

      id = R.id.iv2_2;
      ImageView iv22 = ViewBindings.findChildViewById(rootView, id);
      if (iv22 == null) {
        break missingId;
      }

      id = R.id.iv3_1;
      ImageView iv31 = ViewBindings.findChildViewById(rootView, id);
      if (iv31 == null) {
        break missingId;
      }

      id = R.id.iv3_2;
      ImageView iv32 = ViewBindings.findChildViewById(rootView, id);
      if (iv32 == null) {
        break missingId;
      }

      id = R.id.iv3_3;
      ImageView iv33 = ViewBindings.findChildViewById(rootView, id);
      if (iv33 == null) {
        break missingId;
      }

      id = R.id.iv4_1;
      ImageView iv41 = ViewBindings.findChildViewById(rootView, id);
      if (iv41 == null) {
        break missingId;
      }

      id = R.id.iv4_2;
      ImageView iv42 = ViewBindings.findChildViewById(rootView, id);
      if (iv42 == null) {
        break missingId;
      }

      id = R.id.iv4_3;
      ImageView iv43 = ViewBindings.findChildViewById(rootView, id);
      if (iv43 == null) {
        break missingId;
      }

      id = R.id.iv4_4;
      ImageView iv44 = ViewBindings.findChildViewById(rootView, id);
      if (iv44 == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_community_head;
      ImageView ivCommunityHead = ViewBindings.findChildViewById(rootView, id);
      if (ivCommunityHead == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.like;
      LinearLayout like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llBottomActions;
      LinearLayout llBottomActions = ViewBindings.findChildViewById(rootView, id);
      if (llBottomActions == null) {
        break missingId;
      }

      id = R.id.llImage;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.play_button1;
      ImageView playButton1 = ViewBindings.findChildViewById(rootView, id);
      if (playButton1 == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_str;
      TextView tvCommentStr = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentStr == null) {
        break missingId;
      }

      id = R.id.tv_community_name;
      TextView tvCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityName == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvLike;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order; many share a type, so
      // swapping two ImageViews or TextViews would still compile but bind the wrong views.
      return new ItemPost1Binding((ConstraintLayout) rootView, btnToggleActions, comment,
          imageContainer, imageContainer2, imageContainer3, imageContainer4, iv11, iv21, iv22, iv31,
          iv32, iv33, iv41, iv42, iv43, iv44, ivAvatar, ivComment, ivCommunityHead, ivLike, ivShare,
          like, line, llBottomActions, llImage, playButton1, tvComment, tvCommentStr,
          tvCommunityName, tvDelete, tvDesc, tvLike, tvName, tvTime);
    }
    // For example, if every view up to ivShare is found but R.id.like is absent, id equals
    // R.id.like and getResourceName turns it into the full name placed in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException, so only the message text tells a missing layout
    // view apart from other null failures.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
