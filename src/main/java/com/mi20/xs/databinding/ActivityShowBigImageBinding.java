/*
 * Inflates or wraps the big-image viewer layout and resolves fourteen children, all exposed as
 * final fields: three LinearLayout sections, five image views, five text views and the pager. The
 * inflate overloads end in bind, which looks the children up in declaration order and fails on the
 * first one absent. getRoot returns the ConstraintLayout without a cast.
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
import androidx.viewpager2.widget.ViewPager2;

import com.mi20.xs.R;

/**
 * Binding for R.layout.activity_show_big_image. Its root is a ConstraintLayout, and getRoot returns
 * that type.
 */
public final class ActivityShowBigImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivOption;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final LinearLayout top;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 vpShowBigImage;

  /**
   * Only bind calls this, passing fourteen views it has already checked for null.
   */
  private ActivityShowBigImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottom, @NonNull LinearLayout head, @NonNull ImageView ivBack,
      @NonNull ImageView ivComment, @NonNull ImageView ivLike, @NonNull ImageView ivOption,
      @NonNull ImageView ivShare, @NonNull LinearLayout top, @NonNull TextView tvComment,
      @NonNull TextView tvDesc, @NonNull TextView tvLike, @NonNull TextView tvTag,
      @NonNull TextView tvTitle, @NonNull ViewPager2 vpShowBigImage) {
    // Fields are assigned in the same order bind looks them up, which is alphabetical by id.
    this.rootView = rootView;
    this.bottom = bottom;
    this.head = head;
    this.ivBack = ivBack;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.ivOption = ivOption;
    this.ivShare = ivShare;
    this.top = top;
    this.tvComment = tvComment;
    this.tvDesc = tvDesc;
    this.tvLike = tvLike;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
    this.vpShowBigImage = vpShowBigImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, narrowing ViewBinding's View return, so callers can use it as one
    // directly.
    return rootView;
  }

  @NonNull
  public static ActivityShowBigImageBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the root gets no layout params from any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowBigImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, only supplies layout params; addView below does the attaching.
    View root = inflater.inflate(R.layout.activity_show_big_image, parent, false);
    // attachToParent true needs a non-null parent, or addView fails.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShowBigImageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.bottom;
      // The result is assigned to a LinearLayout, so a view of another type under this id throws
      // ClassCastException rather than breaking out.
      LinearLayout bottom = ViewBindings.findChildViewById(rootView, id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.ivBack;
      // Lookups search the root's descendants at any depth, but not the root itself.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivOption;
      ImageView ivOption = ViewBindings.findChildViewById(rootView, id);
      if (ivOption == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.top;
      LinearLayout top = ViewBindings.findChildViewById(rootView, id);
      // top is checked after the five image views, so when several views are absent the message
      // names the first one in this order.
      if (top == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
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

      id = R.id.tvTag;
      // Example: if both tvTag and tvTitle are absent, the message names tvTag, since it is tried
      // first.
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vpShowBigImage;
      // The pager is checked last, so a failure anywhere earlier means it is never looked up.
      ViewPager2 vpShowBigImage = ViewBindings.findChildViewById(rootView, id);
      if (vpShowBigImage == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new ActivityShowBigImageBinding((ConstraintLayout) rootView, bottom, head, ivBack,
          ivComment, ivLike, ivOption, ivShare, top, tvComment, tvDesc, tvLike, tvTag, tvTitle,
          vpShowBigImage);
    }
    // id still holds the failing id, and getResourceName turns it into a package:type/name string.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means a binding with null fields is never returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
