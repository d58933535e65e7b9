/*
 * Holds typed references to the views of the item_my_post4 layout so callers can reach its
 * children without repeated lookups. Callers either inflate the layout through one of the two
 * inflate methods or pass an already inflated root to bind, and both paths end in bind. bind
 * resolves every required child ID in a fixed order and hands the results to the private
 * constructor. The references are final and set once, so a binding stays tied to the single view
 * tree it was built from. If any required child is absent, bind throws instead of returning a
 * partially filled binding.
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
 * Twenty child references plus the root; the root is private and exposed only through getRoot as a
 * ConstraintLayout.
 */
public final class ItemMyPost4Binding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the passed view to that type; a root of another
   * type makes bind fail with a ClassCastException after all lookups succeed.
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
   * The four image views are stored under names with the underscore removed, e.g. R.id.iv4_1
   * becomes iv41, so search the layout by resource ID rather than by field name.
   */
  @NonNull
  public final ImageView iv41;

  @NonNull
  public final ImageView iv42;

  @NonNull
  public final ImageView iv43;

  @NonNull
  public final ImageView iv44;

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
   * Typed as plain View, so only View methods are available on it without a cast.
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
   * Private so that instances come only from bind, which passes only views it has already checked
   * for null.
   */
  private ItemMyPost4Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnToggleActions, @NonNull LinearLayout comment,
      @NonNull ConstraintLayout imageContainer, @NonNull ImageView iv41, @NonNull ImageView iv42,
      @NonNull ImageView iv43, @NonNull ImageView iv44, @NonNull ImageView ivComment,
      @NonNull ImageView ivCommunityHead, @NonNull ImageView ivLike, @NonNull ImageView ivShare,
      @NonNull LinearLayout like, @NonNull View line, @NonNull LinearLayout llBottomActions,
      @NonNull TextView tvComment, @NonNull TextView tvCommunityName, @NonNull TextView tvDate,
      @NonNull TextView tvDelete, @NonNull TextView tvDesc, @NonNull TextView tvLike) {
    this.rootView = rootView;
    this.btnToggleActions = btnToggleActions;
    this.comment = comment;
    this.imageContainer = imageContainer;
    this.iv41 = iv41;
    this.iv42 = iv42;
    this.iv43 = iv43;
    this.iv44 = iv44;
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

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyPost4Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container; use the
    // three-argument form when the item will sit inside a known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyPost4Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params matching it, but attachment is
    // deferred (false) and done by hand below, which keeps the inflated item as the root returned
    // to bind.
    View root = inflater.inflate(R.layout.item_my_post4, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyPost4Binding bind(@NonNull View rootView) {
    // Declared outside the labelled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    missingId: {
      // Each step sets id before the lookup; swapping the two would make the error message name
      // the previous view instead of the missing one.
      id = R.id.btnToggleActions;
      // A null result means no descendant of the root carries this ID, which sends control to the
      // error path below.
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

      // Reached only when all twenty lookups succeeded; the cast assumes the root is a
      // ConstraintLayout.
      return new ItemMyPost4Binding((ConstraintLayout) rootView, btnToggleActions, comment,
          imageContainer, iv41, iv42, iv43, iv44, ivComment, ivCommunityHead, ivLike, ivShare, like,
          line, llBottomActions, tvComment, tvCommunityName, tvDate, tvDelete, tvDesc, tvLike);
    }
    // Converts the failing numeric ID to its full resource name, e.g. com.mi20.xs:id/tvDate, so
    // the exception names the view.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as an exception rather than a null return, so callers never
    // receive a binding with absent fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
