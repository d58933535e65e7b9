/*
 * Binds the item_my_post2 layout to final, typed fields so callers can use its views without
 * searching by id. inflate builds the view tree and hands its root to bind. bind resolves each
 * required id in turn, keeping the current id so that the first failed lookup can be named in the
 * exception. When every lookup succeeds, the views go to the private constructor in positional
 * order and the binding is returned.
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
 * Built only through the static factory methods; getRoot satisfies the ViewBinding interface.
 */
public final class ItemMyPost2Binding implements ViewBinding {
  /**
   * The same object bind received, held as ConstraintLayout so getRoot can return that type
   * without a cast.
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
   * This field and iv42 hold the children with layout ids iv4_1 and iv4_2.
   */
  @NonNull
  public final ImageView iv41;

  @NonNull
  public final ImageView iv42;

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
   * Typed as View, matching its lookup in bind, so callers must cast it to use any subclass
   * methods.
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
   * Parameters are positional and several share a type, such as iv41 and iv42, so a swapped
   * argument in bind would still compile but bind the wrong view to the field.
   */
  private ItemMyPost2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnToggleActions, @NonNull LinearLayout comment,
      @NonNull ConstraintLayout imageContainer, @NonNull ImageView iv41, @NonNull ImageView iv42,
      @NonNull ImageView ivComment, @NonNull ImageView ivCommunityHead, @NonNull ImageView ivLike,
      @NonNull ImageView ivShare, @NonNull LinearLayout like, @NonNull View line,
      @NonNull LinearLayout llBottomActions, @NonNull TextView tvComment,
      @NonNull TextView tvCommunityName, @NonNull TextView tvDate, @NonNull TextView tvDelete,
      @NonNull TextView tvDesc, @NonNull TextView tvLike) {
    this.rootView = rootView;
    this.btnToggleActions = btnToggleActions;
    this.comment = comment;
    this.imageContainer = imageContainer;
    this.iv41 = iv41;
    this.iv42 = iv42;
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
   * Returns the root as given to bind; for a binding made by inflate this is the freshly inflated
   * view, never the parent.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to passing a null parent and false, so the root is inflated without layout params
   * from any parent.
   */
  @NonNull
  public static ItemMyPost2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent throws NullPointerException at parent.addView.
   */
  @NonNull
  public static ItemMyPost2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the layout's root rather than the
    // parent; the parent only supplies layout params.
    View root = inflater.inflate(R.layout.item_my_post2, parent, false);
    // Adding the root manually here gives the same attachment the inflater would have done, while
    // keeping the correct root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Either returns a complete binding or throws; a half-filled binding is never returned.
    return bind(root);
  }

  /**
   * Expects the root of an item_my_post2 tree; any view whose subtree holds all the required ids
   * and whose own type is ConstraintLayout will bind.
   */
  @NonNull
  public static ItemMyPost2Binding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be named in the exception.
    int id;
    // Breaking out of this block skips the return, so the code after it runs only for an absent
    // view, with id set to that view's id.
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

      // findChildViewById infers its return type from the variable, so a view that has this id but
      // is not an ImageView fails with ClassCastException instead of being treated as absent.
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

      // The root must itself be a ConstraintLayout; this cast runs only after all the child
      // lookups have passed.
      return new ItemMyPost2Binding((ConstraintLayout) rootView, btnToggleActions, comment,
          imageContainer, iv41, iv42, ivComment, ivCommunityHead, ivLike, ivShare, like, line,
          llBottomActions, tvComment, tvCommunityName, tvDate, tvDelete, tvDesc, tvLike);
    }
    // Turns the numeric id into a readable resource name, for example one ending in id/iv4_2 if
    // that lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    // The message joins a fixed prefix with that name; the exception type is NullPointerException
    // even though nothing is dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
