/*
 * Holds typed references to the activity_video layout. It covers a CustomControlVideo player, a
 * SeekBar, a comment EditText, like, comment, report and rotate icons, author details and count
 * labels. inflate builds the layout and passes its root to bind, which resolves seventeen ids in a
 * fixed order and throws before any instance exists, naming the first one absent. rootLayout is
 * the one field that is not looked up: it is the root view itself, cast to ConstraintLayout, so it
 * and getRoot return the same object.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.video.CustomControlVideo;

/**
 * Every field is final and set only by the private constructor, so a binding refers to one view
 * tree for its whole life.
 */
public final class ActivityVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout communityInteractionPanel;

  @NonNull
  public final EditText etComment;

  @NonNull
  public final LinearLayout floatingAuthorSection;

  @NonNull
  public final SeekBar floatingVideoProgressBar;

  @NonNull
  public final LinearLayout fullscreenButton;

  @NonNull
  public final CustomControlVideo gsyPlayer;

  @NonNull
  public final ImageView icReport;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivFloatingAuthorAvatar;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivRotate;

  @NonNull
  public final LinearLayout progressBarContainer;

  /**
   * Always the same object as rootView, because bind assigns it from the root rather than by a
   * lookup; either reference may be used.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView tvCommentCount;

  @NonNull
  public final TextView tvExpand;

  @NonNull
  public final TextView tvFloatingAuthorComment;

  @NonNull
  public final TextView tvFloatingAuthorName;

  @NonNull
  public final TextView tvLikeCount;

  /**
   * Private; only bind calls it, after all seventeen lookups succeed, so no field is ever null.
   */
  private ActivityVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout communityInteractionPanel, @NonNull EditText etComment,
      @NonNull LinearLayout floatingAuthorSection, @NonNull SeekBar floatingVideoProgressBar,
      @NonNull LinearLayout fullscreenButton, @NonNull CustomControlVideo gsyPlayer,
      @NonNull ImageView icReport, @NonNull ImageView ivComment,
      @NonNull ImageView ivFloatingAuthorAvatar, @NonNull ImageView ivLike,
      @NonNull ImageView ivRotate, @NonNull LinearLayout progressBarContainer,
      @NonNull ConstraintLayout rootLayout, @NonNull TextView tvCommentCount,
      @NonNull TextView tvExpand, @NonNull TextView tvFloatingAuthorComment,
      @NonNull TextView tvFloatingAuthorName, @NonNull TextView tvLikeCount) {
    this.rootView = rootView;
    this.communityInteractionPanel = communityInteractionPanel;
    this.etComment = etComment;
    this.floatingAuthorSection = floatingAuthorSection;
    this.floatingVideoProgressBar = floatingVideoProgressBar;
    this.fullscreenButton = fullscreenButton;
    this.gsyPlayer = gsyPlayer;
    this.icReport = icReport;
    this.ivComment = ivComment;
    this.ivFloatingAuthorAvatar = ivFloatingAuthorAvatar;
    this.ivLike = ivLike;
    this.ivRotate = ivRotate;
    this.progressBarContainer = progressBarContainer;
    this.rootLayout = rootLayout;
    this.tvCommentCount = tvCommentCount;
    this.tvExpand = tvExpand;
    this.tvFloatingAuthorComment = tvFloatingAuthorComment;
    this.tvFloatingAuthorName = tvFloatingAuthorName;
    this.tvLikeCount = tvLikeCount;
  }

  /**
   * Returns the same ConstraintLayout that rootLayout holds.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since addView is called on it. A parent passed
   * with false only supplies layout params.
   */
  @NonNull
  public static ActivityVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the layout's own root comes back. Attaching happens
    // afterward with addView, which keeps bind working on the layout root.
    View root = inflater.inflate(R.layout.activity_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any already inflated root. A missing id gives a NullPointerException naming it. A
   * root that is not a ConstraintLayout gives a ClassCastException instead.
   */
  @NonNull
  public static ActivityVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is set before each lookup, so a break leaves it naming the view that was absent; the
    // first absent id in this order is the one reported.
    missingId: {
      id = R.id.community_interaction_panel;
      LinearLayout communityInteractionPanel = ViewBindings.findChildViewById(rootView, id);
      if (communityInteractionPanel == null) {
        break missingId;
      }

      id = R.id.et_comment;
      EditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.floating_author_section;
      LinearLayout floatingAuthorSection = ViewBindings.findChildViewById(rootView, id);
      if (floatingAuthorSection == null) {
        break missingId;
      }

      id = R.id.floating_video_progress_bar;
      SeekBar floatingVideoProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (floatingVideoProgressBar == null) {
        break missingId;
      }

      id = R.id.fullscreen_button;
      LinearLayout fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.gsy_player;
      // The player goes through the same null check as the plain widgets; only the declared type
      // differs.
      CustomControlVideo gsyPlayer = ViewBindings.findChildViewById(rootView, id);
      if (gsyPlayer == null) {
        break missingId;
      }

      id = R.id.ic_report;
      ImageView icReport = ViewBindings.findChildViewById(rootView, id);
      if (icReport == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_floating_author_avatar;
      ImageView ivFloatingAuthorAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivFloatingAuthorAvatar == null) {
        break missingId;
      }

      id = R.id.iv_like;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      id = R.id.progress_bar_container;
      LinearLayout progressBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressBarContainer == null) {
        break missingId;
      }

      // The root is cast here, in the middle of the checks. If the root is not a ConstraintLayout,
      // a ClassCastException is thrown at this point, and the last five ids, from tv_comment_count
      // on, are never checked. In that case a missing tv_like_count would not be reported; the
      // cast error would be reported instead.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tv_comment_count;
      TextView tvCommentCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentCount == null) {
        break missingId;
      }

      id = R.id.tv_expand;
      TextView tvExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvExpand == null) {
        break missingId;
      }

      id = R.id.tv_floating_author_comment;
      TextView tvFloatingAuthorComment = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingAuthorComment == null) {
        break missingId;
      }

      id = R.id.tv_floating_author_name;
      TextView tvFloatingAuthorName = ViewBindings.findChildViewById(rootView, id);
      if (tvFloatingAuthorName == null) {
        break missingId;
      }

      id = R.id.tv_like_count;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded. The cast of rootView repeats on an object
      // already known to be a ConstraintLayout from the earlier rootLayout step.
      return new ActivityVideoBinding((ConstraintLayout) rootView, communityInteractionPanel,
          etComment, floatingAuthorSection, floatingVideoProgressBar, fullscreenButton, gsyPlayer,
          icReport, ivComment, ivFloatingAuthorAvatar, ivLike, ivRotate, progressBarContainer,
          rootLayout, tvCommentCount, tvExpand, tvFloatingAuthorComment, tvFloatingAuthorName,
          tvLikeCount);
    }
    // Turns the numeric id into its resource name so the exception message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
