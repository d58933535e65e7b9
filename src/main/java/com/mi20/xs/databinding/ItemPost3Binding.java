/*
 * Gives typed access to the views of the item_post3 layout. Either inflate overload inflates that
 * layout and passes its root to bind, which looks up each required child by id, in field order,
 * and hands them all to the private constructor. A missing id ends the lookup with an exception
 * rather than a partly filled object. Once built, every field is final and non-null, so callers
 * can read them without checks, and getRoot returns the top ConstraintLayout.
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

public final class ItemPost3Binding implements ViewBinding {
  /**
   * The same View object that bind received, cast to ConstraintLayout; getRoot returns it, so the
   * binding and its caller share one view tree.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnToggleActions;

  @NonNull
  public final LinearLayout comment;

  @NonNull
  public final ConstraintLayout imageContainer;

  /**
   * Found under R.id.iv3_1; this field and the next two drop the underscore from their ids (iv3_2,
   * iv3_3).
   */
  @NonNull
  public final ImageView iv31;

  @NonNull
  public final ImageView iv32;

  @NonNull
  public final ImageView iv33;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivComment;

  /**
   * Found under R.id.iv_community_head; snake_case ids such as this one, tv_comment_str and
   * tv_community_name become camelCase fields.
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
   * Typed only as View, so widget-specific methods need a cast.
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
   * Private, so instances come only from bind, which has already checked that every argument was
   * found.
   */
  private ItemPost3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnToggleActions, @NonNull LinearLayout comment,
      @NonNull ConstraintLayout imageContainer, @NonNull ImageView iv31, @NonNull ImageView iv32,
      @NonNull ImageView iv33, @NonNull ImageView ivAvatar, @NonNull ImageView ivComment,
      @NonNull ImageView ivCommunityHead, @NonNull ImageView ivLike, @NonNull ImageView ivShare,
      @NonNull LinearLayout like, @NonNull View line, @NonNull LinearLayout llBottomActions,
      @NonNull TextView tvComment, @NonNull TextView tvCommentStr,
      @NonNull TextView tvCommunityName, @NonNull TextView tvDelete, @NonNull TextView tvDesc,
      @NonNull TextView tvLike, @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnToggleActions = btnToggleActions;
    this.comment = comment;
    this.imageContainer = imageContainer;
    this.iv31 = iv31;
    this.iv32 = iv32;
    this.iv33 = iv33;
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

  /**
   * Satisfies ViewBinding by returning the root stored at construction; it is never null.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and attachToParent false, so the inflated root stays detached and
   * gets no LayoutParams from a container.
   */
  @NonNull
  public static ItemPost3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPost3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build LayoutParams from parent while leaving
    // attachment to the step below, so the view is added at most once; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_post3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a failed lookup throws with the root already added to
    // parent.
    return bind(root);
  }

  @NonNull
  public static ItemPost3Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; when a lookup fails, the break leaves it at that id,
    // and the code after the block uses it to name the missing view.
    int id;
    // Labeled block: each break jumps past the return straight to the exception code, so the first
    // absent view in this order is the one reported.
    missingId: {
      id = R.id.btnToggleActions;
      // findChildViewById searches the views below rootView and yields null when none has the id;
      // the result is cast by type inference, so a view of another class throws ClassCastException
      // on assignment.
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

      // Reached only when all 22 lookups succeeded; the cast requires the layout's root to be a
      // ConstraintLayout, else ClassCastException.
      return new ItemPost3Binding((ConstraintLayout) rootView, btnToggleActions, comment,
          imageContainer, iv31, iv32, iv33, ivAvatar, ivComment, ivCommunityHead, ivLike, ivShare,
          like, line, llBottomActions, tvComment, tvCommentStr, tvCommunityName, tvDelete, tvDesc,
          tvLike, tvName, tvTime);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so a missing tvTime
    // gives a message ending in id/tvTime; an id it cannot resolve throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers need no try block; renaming or removing any of these ids
    // in the layout makes every bind of it fail here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
