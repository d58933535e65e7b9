/*
 * Binds the views of the item_post2 layout to public final fields: a ConstraintLayout root plus 21
 * required children looked up by ID. It follows the same flow as ItemPost1Binding, inflate then
 * bind, with bind checking each child in turn and building the binding only when all are present.
 * Unlike ItemPost1Binding it has no imageContainer2, imageContainer3 or imageContainer4, no iv11,
 * iv21, iv22, iv31, iv32, iv33, iv43 or iv44, and no llImage or playButton1. Code shared between
 * the two bindings cannot assume those fields here.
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
 * Every field except rootView holds a child that bind has confirmed exists, so none of them needs
 * a null check.
 */
public final class ItemPost2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnToggleActions;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final ConstraintLayout imageContainer;

  /**
   * Bound to ID iv4_1, and iv42 to iv4_2; these are the only iv-numbered IDs this layout binds.
   */
  @NonNull
  public final ImageView iv41;

  @NonNull
  public final ImageView iv42;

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
  public final LinearLayout like;

  /**
   * Typed as a plain View, so it carries only View methods, and any view class under this ID
   * satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBottomActions;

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
   * Private, so bind is the only source of instances and every argument has already passed its
   * null check.
   */
  private ItemPost2Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView btnToggleActions,
      @NonNull LinearLayout comment, @NonNull ConstraintLayout imageContainer,
      @NonNull ImageView iv41, @NonNull ImageView iv42, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivComment, @NonNull ImageView ivCommunityHead, @NonNull ImageView ivLike,
      @NonNull ImageView ivShare, @NonNull LinearLayout like, @NonNull View line,
      @NonNull LinearLayout llBottomActions, @NonNull TextView tvComment,
      @NonNull TextView tvCommentStr, @NonNull TextView tvCommunityName,
      @NonNull TextView tvDelete, @NonNull TextView tvDesc, @NonNull TextView tvLike,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnToggleActions = btnToggleActions;
    this.comment = comment;
    this.imageContainer = imageContainer;
    this.iv41 = iv41;
    this.iv42 = iv42;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.ivCommunityHead = ivCommunityHead;
    this.ivLike = ivLike;
    this.ivShare = ivShare;
    this.like = like;
    this.line = line;
    this.llBottomActions = llBottomActions;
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
  public static ItemPost2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout_width and layout_height get no LayoutParams from
    // the inflater.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPost2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and added by hand below, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_post2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPost2Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes its ID to id before the lookup, so a break leaves id naming the first view
    // that was not found.
    missingId: {
      id = R.id.btnToggleActions;
      // If the view under this ID is not an ImageView, the assignment throws ClassCastException
      // instead of taking the missing-ID path.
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

      // Arguments must match the constructor's parameter order; same-typed views swapped here
      // would compile yet land in the wrong fields.
      return new ItemPost2Binding((ConstraintLayout) rootView, btnToggleActions, comment,
          imageContainer, iv41, iv42, ivAvatar, ivComment, ivCommunityHead, ivLike, ivShare, like,
          line, llBottomActions, tvComment, tvCommentStr, tvCommunityName, tvDelete, tvDesc, tvLike,
          tvName, tvTime);
    }
    // For example, if btnToggleActions, comment and imageContainer are found but R.id.iv4_1 is
    // not, id equals R.id.iv4_1, its resource name goes into the message, and the later lookups
    // never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
