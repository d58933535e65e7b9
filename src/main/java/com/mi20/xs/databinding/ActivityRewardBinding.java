/*
 * Binds the activity_reward layout to typed final fields for its balance, reward and withdrawal
 * views. inflate builds the view tree and passes its root to bind. bind checks 20 required ids in
 * fixed order, wrapping the included head view in a LayoutHeadBinding, then calls the private
 * constructor. The first id that cannot be found stops the process with an exception naming it, so
 * callers either get every field filled or no binding at all.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityRewardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final LinearLayout llBalance;

  /**
   * Declared as RelativeLayout, as are llOnlineReward and llPublishReward. The views with these
   * ids must be of that class, or their lookups in bind fail the cast.
   */
  @NonNull
  public final RelativeLayout llCommentReward;

  @NonNull
  public final RelativeLayout llOnlineReward;

  @NonNull
  public final RelativeLayout llPublishReward;

  @NonNull
  public final LinearLayout llRewardRecords;

  @NonNull
  public final LinearLayout llRewards;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final LinearLayout llWithdraw;

  /**
   * Declared as FrameLayout; changing the view's class in the layout requires changing this type
   * and the matching lookup in bind.
   */
  @NonNull
  public final FrameLayout llWithdrawAmountContainer;

  /**
   * Declared as NestedScrollView, so the view with id svRewardRecords must be that class for its
   * lookup to succeed.
   */
  @NonNull
  public final NestedScrollView svRewardRecords;

  @NonNull
  public final TextView tvCommentReward;

  @NonNull
  public final TextView tvCommentRewardStatus;

  @NonNull
  public final TextView tvOnlineReward;

  @NonNull
  public final TextView tvOnlineRewardStatus;

  @NonNull
  public final TextView tvPublishReward;

  @NonNull
  public final TextView tvPublishRewardStatus;

  @NonNull
  public final TextView tvTotalAmount;

  @NonNull
  public final TextView tvWithdraw;

  @NonNull
  public final TextView tvWithdrawAmount;

  /**
   * Only bind calls this, after all 20 lookups returned views; it stores the references without
   * checks.
   */
  private ActivityRewardBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull LinearLayout llBalance, @NonNull RelativeLayout llCommentReward,
      @NonNull RelativeLayout llOnlineReward, @NonNull RelativeLayout llPublishReward,
      @NonNull LinearLayout llRewardRecords, @NonNull LinearLayout llRewards,
      @NonNull LinearLayout llTotal, @NonNull LinearLayout llWithdraw,
      @NonNull FrameLayout llWithdrawAmountContainer, @NonNull NestedScrollView svRewardRecords,
      @NonNull TextView tvCommentReward, @NonNull TextView tvCommentRewardStatus,
      @NonNull TextView tvOnlineReward, @NonNull TextView tvOnlineRewardStatus,
      @NonNull TextView tvPublishReward, @NonNull TextView tvPublishRewardStatus,
      @NonNull TextView tvTotalAmount, @NonNull TextView tvWithdraw,
      @NonNull TextView tvWithdrawAmount) {
    this.rootView = rootView;
    this.head = head;
    this.llBalance = llBalance;
    this.llCommentReward = llCommentReward;
    this.llOnlineReward = llOnlineReward;
    this.llPublishReward = llPublishReward;
    this.llRewardRecords = llRewardRecords;
    this.llRewards = llRewards;
    this.llTotal = llTotal;
    this.llWithdraw = llWithdraw;
    this.llWithdrawAmountContainer = llWithdrawAmountContainer;
    this.svRewardRecords = svRewardRecords;
    this.tvCommentReward = tvCommentReward;
    this.tvCommentRewardStatus = tvCommentRewardStatus;
    this.tvOnlineReward = tvOnlineReward;
    this.tvOnlineRewardStatus = tvOnlineRewardStatus;
    this.tvPublishReward = tvPublishReward;
    this.tvPublishRewardStatus = tvPublishRewardStatus;
    this.tvTotalAmount = tvTotalAmount;
    this.tvWithdraw = tvWithdraw;
    this.tvWithdrawAmount = tvWithdrawAmount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout parameters from a
   * container.
   */
  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to the inflater only to shape the root's layout parameters; attaching
   * happens through addView, which needs a non-null parent when attachToParent is true.
   */
  @NonNull
  public static ActivityRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reward, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the layout's ConstraintLayout root. Lookups search beneath it, and the cast
   * at the end raises ClassCastException for any other root class.
   */
  @NonNull
  public static ActivityRewardBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the throw below, with id naming the
    // failed entry. Checks stop at the first gap. If only tvWithdrawAmount is absent, the first
    // nineteen lookups succeed, the twentieth breaks out, and the exception names that id.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // ll_balance, ll_total and ll_withdraw use underscored resource ids, while their fields are
      // llBalance, llTotal and llWithdraw.
      id = R.id.ll_balance;
      LinearLayout llBalance = ViewBindings.findChildViewById(rootView, id);
      if (llBalance == null) {
        break missingId;
      }

      id = R.id.llCommentReward;
      RelativeLayout llCommentReward = ViewBindings.findChildViewById(rootView, id);
      if (llCommentReward == null) {
        break missingId;
      }

      id = R.id.llOnlineReward;
      RelativeLayout llOnlineReward = ViewBindings.findChildViewById(rootView, id);
      if (llOnlineReward == null) {
        break missingId;
      }

      id = R.id.llPublishReward;
      RelativeLayout llPublishReward = ViewBindings.findChildViewById(rootView, id);
      if (llPublishReward == null) {
        break missingId;
      }

      id = R.id.llRewardRecords;
      LinearLayout llRewardRecords = ViewBindings.findChildViewById(rootView, id);
      if (llRewardRecords == null) {
        break missingId;
      }

      id = R.id.llRewards;
      LinearLayout llRewards = ViewBindings.findChildViewById(rootView, id);
      if (llRewards == null) {
        break missingId;
      }

      id = R.id.ll_total;
      LinearLayout llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.ll_withdraw;
      LinearLayout llWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (llWithdraw == null) {
        break missingId;
      }

      id = R.id.llWithdrawAmountContainer;
      // The generic lookup casts to FrameLayout here, so a view with this id but a different class
      // raises ClassCastException instead of being reported as missing.
      FrameLayout llWithdrawAmountContainer = ViewBindings.findChildViewById(rootView, id);
      if (llWithdrawAmountContainer == null) {
        break missingId;
      }

      id = R.id.svRewardRecords;
      NestedScrollView svRewardRecords = ViewBindings.findChildViewById(rootView, id);
      if (svRewardRecords == null) {
        break missingId;
      }

      id = R.id.tvCommentReward;
      TextView tvCommentReward = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentReward == null) {
        break missingId;
      }

      id = R.id.tvCommentRewardStatus;
      TextView tvCommentRewardStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentRewardStatus == null) {
        break missingId;
      }

      id = R.id.tvOnlineReward;
      TextView tvOnlineReward = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineReward == null) {
        break missingId;
      }

      id = R.id.tvOnlineRewardStatus;
      TextView tvOnlineRewardStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvOnlineRewardStatus == null) {
        break missingId;
      }

      id = R.id.tvPublishReward;
      TextView tvPublishReward = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishReward == null) {
        break missingId;
      }

      id = R.id.tvPublishRewardStatus;
      TextView tvPublishRewardStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPublishRewardStatus == null) {
        break missingId;
      }

      id = R.id.tvTotalAmount;
      TextView tvTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalAmount == null) {
        break missingId;
      }

      id = R.id.tvWithdraw;
      TextView tvWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdraw == null) {
        break missingId;
      }

      id = R.id.tvWithdrawAmount;
      TextView tvWithdrawAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvWithdrawAmount == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. Ten TextViews and several layouts share types,
      // so a swapped argument would compile; the order must match the constructor's parameters.
      return new ActivityRewardBinding((ConstraintLayout) rootView, binding_head, llBalance,
          llCommentReward, llOnlineReward, llPublishReward, llRewardRecords, llRewards, llTotal,
          llWithdraw, llWithdrawAmountContainer, svRewardRecords, tvCommentReward,
          tvCommentRewardStatus, tvOnlineReward, tvOnlineRewardStatus, tvPublishReward,
          tvPublishRewardStatus, tvTotalAmount, tvWithdraw, tvWithdrawAmount);
    }
    // getResourceName turns the int id into the package:type/entry form, such as
    // com.mi20.xs:id/tvWithdrawAmount, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
