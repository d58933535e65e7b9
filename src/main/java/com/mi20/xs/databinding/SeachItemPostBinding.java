/*
 * Gives typed access to the views of one post row, so callers read fields instead of repeating id
 * lookups. An instance comes from either inflate overload, which inflates the seach_item_post
 * layout and hands its root to bind, or from calling bind on a root inflated elsewhere. bind looks
 * up each required view under that root and stops at the first one that is absent. Otherwise it
 * passes them all to the private constructor. No field can be reassigned, so the references stay
 * fixed for the life of the binding.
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
 * Field names are the view ids in camel case with underscores dropped, so iv_community_head
 * becomes ivCommunityHead and iv2_1 becomes iv21; search the layout for the snake-case form when
 * tracing a field back to its view.
 */
public final class SeachItemPostBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; its type is ConstraintLayout because bind casts the
   * root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView comment;

  @NonNull
  public final ConstraintLayout imageContainer;

  @NonNull
  public final ConstraintLayout imageContainer2;

  @NonNull
  public final ConstraintLayout imageContainer3;

  @NonNull
  public final ConstraintLayout imageContainer4;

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

  @NonNull
  public final ImageView ivCommunityHead;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView like;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llImage;

  @NonNull
  public final ConstraintLayout rightButtonLayout;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommentStr;

  @NonNull
  public final TextView tvCommunityName;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Private, so bind is the only way to build one, and bind calls it only after all 31 lookups
   * returned a view. Argument order must match the call in bind, since many neighbouring
   * parameters share a type and a swap would still compile.
   */
  private SeachItemPostBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView comment,
      @NonNull ConstraintLayout imageContainer, @NonNull ConstraintLayout imageContainer2,
      @NonNull ConstraintLayout imageContainer3, @NonNull ConstraintLayout imageContainer4,
      @NonNull ImageView iv11, @NonNull ImageView iv21, @NonNull ImageView iv22,
      @NonNull ImageView iv31, @NonNull ImageView iv32, @NonNull ImageView iv33,
      @NonNull ImageView iv41, @NonNull ImageView iv42, @NonNull ImageView iv43,
      @NonNull ImageView iv44, @NonNull ImageView ivAvatar, @NonNull ImageView ivComment,
      @NonNull ImageView ivCommunityHead, @NonNull ImageView ivLike, @NonNull ImageView ivShare,
      @NonNull ImageView like, @NonNull View line, @NonNull LinearLayout llImage,
      @NonNull ConstraintLayout rightButtonLayout, @NonNull TextView tvComment,
      @NonNull TextView tvCommentStr, @NonNull TextView tvCommunityName, @NonNull TextView tvDesc,
      @NonNull TextView tvLike, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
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
    this.llImage = llImage;
    this.rightButtonLayout = rightButtonLayout;
    this.tvComment = tvComment;
    this.tvCommentStr = tvCommentStr;
    this.tvCommunityName = tvCommunityName;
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
  public static SeachItemPostBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the layout_
    // attributes on the root element are ignored; use the three-argument form when they must
    // apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeachItemPostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, because with attachToRoot true LayoutInflater.inflate
    // returns the parent instead of the inflated root, and bind would then cast and search the
    // wrong view; passing parent still lets the root get layout params that suit it.
    View root = inflater.inflate(R.layout.seach_item_post, parent, false);
    if (attachToParent) {
      // The view is added before bind runs, so if bind throws, the parent already holds the
      // inflated row.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeachItemPostBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this block to the error path below; reaching the return
    // means every view was found. Lookups run in field order and the first absent one wins, so if
    // both ivAvatar and tvTime were missing, the message would name only the ivAvatar id.
    missingId: {
      // Each id is stored before its lookup, and that is what makes the error message accurate; a
      // new lookup added without this step would report the previous view's id.
      id = R.id.comment;
      // The generic return is cast to the variable's type, so a view that has this id but another
      // class fails with ClassCastException instead of returning null.
      ImageView comment = ViewBindings.findChildViewById(rootView, id);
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
      ImageView like = ViewBindings.findChildViewById(rootView, id);
      if (like == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llImage;
      LinearLayout llImage = ViewBindings.findChildViewById(rootView, id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.right_button_layout;
      ConstraintLayout rightButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonLayout == null) {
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

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a
      // ConstraintLayout.
      return new SeachItemPostBinding((ConstraintLayout) rootView, comment, imageContainer,
          imageContainer2, imageContainer3, imageContainer4, iv11, iv21, iv22, iv31, iv32, iv33,
          iv41, iv42, iv43, iv44, ivAvatar, ivComment, ivCommunityHead, ivLike, ivShare, like, line,
          llImage, rightButtonLayout, tvComment, tvCommentStr, tvCommunityName, tvDesc, tvLike,
          tvName, tvTime);
    }
    // getResourceName turns the numeric id into its package:type/name form, which is readable in a
    // crash log.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a binding with some fields
    // unset.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
