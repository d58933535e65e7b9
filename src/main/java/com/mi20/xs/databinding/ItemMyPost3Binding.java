/*
 * Gives typed, final access to the views of the item_my_post3 layout. inflate turns the layout
 * into a view tree without attaching it through the inflater, optionally adds it to a parent, and
 * then calls bind. bind checks each required child id in a fixed order, throws on the first one it
 * cannot find, and otherwise builds the binding through the private constructor. The order of
 * those checks decides which id is reported when several views are absent.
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
 * Instances exist only through inflate or bind, since the constructor is private; it implements
 * ViewBinding for its getRoot contract.
 */
public final class ItemMyPost3Binding implements ViewBinding {
  /**
   * Refers to the root of the bound tree itself, not to any parent it may be attached to.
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
   * Together with iv32 and iv33, holds the children whose layout ids are iv3_1, iv3_2 and iv3_3.
   */
  @NonNull
  public final ImageView iv31;

  @NonNull
  public final ImageView iv32;

  @NonNull
  public final ImageView iv33;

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
   * Kept as a plain View since bind looks it up as View; no narrower type is checked.
   */
  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llBottomActions;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCommunityName;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLike;

  /**
   * Assigns each argument to the field of the same name; it trusts bind to pass them in the
   * declared order, which matters because the three ImageView images could be swapped without a
   * compile error.
   */
  private ItemMyPost3Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnToggleActions, @NonNull LinearLayout comment,
      @NonNull ConstraintLayout imageContainer, @NonNull ImageView iv31, @NonNull ImageView iv32,
      @NonNull ImageView iv33, @NonNull ImageView ivComment, @NonNull ImageView ivCommunityHead,
      @NonNull ImageView ivLike, @NonNull ImageView ivShare, @NonNull LinearLayout like,
      @NonNull View line, @NonNull LinearLayout llBottomActions, @NonNull TextView tvComment,
      @NonNull TextView tvCommunityName, @NonNull TextView tvDate, @NonNull TextView tvDelete,
      @NonNull TextView tvDesc, @NonNull TextView tvLike) {
    this.rootView = rootView;
    this.btnToggleActions = btnToggleActions;
    this.comment = comment;
    this.imageContainer = imageContainer;
    this.iv31 = iv31;
    this.iv32 = iv32;
    this.iv33 = iv33;
    this.ivComment = ivComment;
    this.ivCommunityHead = ivCommunityHead;
    this.ivLike = ivLike;
    this.ivShare = ivShare;
    this.like = like;
    this.line = line;
    this.llBottomActions = llBottomActions;
    this.tvComment = tvComment;
    this.tvCommunityName = tvCommunityName;
    this.tvDate = tvDate;
    this.tvDelete = tvDelete;
    this.tvDesc = tvDesc;
    this.tvLike = tvLike;
  }

  /**
   * Returns the ConstraintLayout that bind received, satisfying ViewBinding with a narrower return
   * type.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and false, producing a detached root that has no parent layout
   * params.
   */
  @NonNull
  public static ItemMyPost3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static ItemMyPost3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned View equal to the layout root; with true the inflater
    // would return the parent, and bind would then look for ids inside the wrong tree.
    View root = inflater.inflate(R.layout.item_my_post3, parent, false);
    // Attaches only after inflation, appending the root as the parent's last child.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any absent child makes this call throw, so inflate never returns a partial binding.
    return bind(root);
  }

  /**
   * Binds an existing tree without inflating; the tree must contain every id below, and its root
   * must be a ConstraintLayout.
   */
  @NonNull
  public static ItemMyPost3Binding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Each null result breaks out of this labeled block, leaving id at the value that failed; the
    // return inside is reached only when all the views were found.
    missingId: {
      id = R.id.btnToggleActions;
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

      // The image lookups run in order iv3_1, iv3_2, iv3_3; if iv3_2 and iv3_3 are both absent,
      // only iv3_2 is reported.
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
      // A view found with this id but of a different type than the variable causes
      // ClassCastException at assignment, not a missing-view error.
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

      id = R.id.tv_community_name;
      TextView tvCommunityName = ViewBindings.findChildViewById(rootView, id);
      if (tvCommunityName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      // Casts the root to ConstraintLayout only after every child is found, so a wrong root type
      // surfaces as ClassCastException rather than the missing-view message.
      return new ItemMyPost3Binding((ConstraintLayout) rootView, btnToggleActions, comment,
          imageContainer, iv31, iv32, iv33, ivComment, ivCommunityHead, ivLike, ivShare, like, line,
          llBottomActions, tvComment, tvCommunityName, tvDate, tvDelete, tvDesc, tvLike);
    }
    // Resolves the failing id to its package:type/entry name, for example a name ending in
    // id/tvDesc.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix plus that resource name; NullPointerException is thrown
    // directly as the failure signal.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
