/*
 * Binds the activity_wallet layout: a ConstraintLayout root, a nested head binding, four
 * RelativeLayouts, a LinearLayout, a ShapeTextView and three TextViews. Both inflate overloads
 * inflate the layout detached, optionally add it to the parent, and hand the root to bind. bind
 * resolves the eleven ids in the order of the field names sorted by character code and returns a
 * binding only if all are present. When one is absent, the labelled block is left with that id
 * still set, and the resource name is read from the root's Resources for the exception message.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.weldalia.www.shapeview.ShapeTextView;

import com.mi20.xs.R;

public final class ActivityWalletBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Like the other view fields, this is set only by the private constructor, which bind calls once
   * every lookup has succeeded, so it is never null on a returned binding.
   */
  @NonNull
  public final RelativeLayout billContainer;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final LinearLayout llBalance;

  @NonNull
  public final RelativeLayout reIncomeDetails;

  @NonNull
  public final RelativeLayout rechargeContainer;

  @NonNull
  public final RelativeLayout rlAlipay;

  @NonNull
  public final ShapeTextView stWithdraw;

  @NonNull
  public final RelativeLayout starCoinContainer;

  @NonNull
  public final TextView tvAlipayInfo;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvMoney;

  /**
   * The parameter order matches the lookup order in bind, and the argument list at the end of bind
   * must follow it exactly, because several neighbouring parameters share the type RelativeLayout
   * and a swap would still compile.
   */
  private ActivityWalletBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout billContainer, @NonNull LayoutHeadBinding head,
      @NonNull LinearLayout llBalance, @NonNull RelativeLayout reIncomeDetails,
      @NonNull RelativeLayout rechargeContainer, @NonNull RelativeLayout rlAlipay,
      @NonNull ShapeTextView stWithdraw, @NonNull RelativeLayout starCoinContainer,
      @NonNull TextView tvAlipayInfo, @NonNull TextView tvBirthday, @NonNull TextView tvMoney) {
    this.rootView = rootView;
    this.billContainer = billContainer;
    this.head = head;
    this.llBalance = llBalance;
    this.reIncomeDetails = reIncomeDetails;
    this.rechargeContainer = rechargeContainer;
    this.rlAlipay = rlAlipay;
    this.stWithdraw = stWithdraw;
    this.starCoinContainer = starCoinContainer;
    this.tvAlipayInfo = tvAlipayInfo;
    this.tvBirthday = tvBirthday;
    this.tvMoney = tvMoney;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWalletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; with true
    // the inflater would return the parent and bind would look in the wrong view.
    View root = inflater.inflate(R.layout.activity_wallet, parent, false);
    if (attachToParent) {
      // Attaching is done by hand after inflation; a null parent with attachToParent true throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWalletBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups run in the order of the field names sorted by character code, so reIncomeDetails
      // comes before rechargeContainer and stWithdraw before starCoinContainer because uppercase
      // letters sort ahead of lowercase ones.
      id = R.id.billContainer;
      RelativeLayout billContainer = ViewBindings.findChildViewById(rootView, id);
      if (billContainer == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The head view is wrapped into its own binding right after it is found; if that call
      // throws, llBalance and the lookups after it never run.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.llBalance;
      LinearLayout llBalance = ViewBindings.findChildViewById(rootView, id);
      if (llBalance == null) {
        break missingId;
      }

      id = R.id.reIncomeDetails;
      RelativeLayout reIncomeDetails = ViewBindings.findChildViewById(rootView, id);
      if (reIncomeDetails == null) {
        break missingId;
      }

      id = R.id.rechargeContainer;
      RelativeLayout rechargeContainer = ViewBindings.findChildViewById(rootView, id);
      if (rechargeContainer == null) {
        break missingId;
      }

      id = R.id.rlAlipay;
      RelativeLayout rlAlipay = ViewBindings.findChildViewById(rootView, id);
      if (rlAlipay == null) {
        break missingId;
      }

      id = R.id.stWithdraw;
      // The generic lookup casts to ShapeTextView on assignment, so a view of another type under
      // this id throws ClassCastException rather than being reported as missing.
      ShapeTextView stWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (stWithdraw == null) {
        break missingId;
      }

      id = R.id.starCoinContainer;
      RelativeLayout starCoinContainer = ViewBindings.findChildViewById(rootView, id);
      if (starCoinContainer == null) {
        break missingId;
      }

      id = R.id.tvAlipayInfo;
      TextView tvAlipayInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvAlipayInfo == null) {
        break missingId;
      }

      id = R.id.tvBirthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      return new ActivityWalletBinding((ConstraintLayout) rootView, billContainer, binding_head,
          llBalance, reIncomeDetails, rechargeContainer, rlAlipay, stWithdraw, starCoinContainer,
          tvAlipayInfo, tvBirthday, tvMoney);
    }
    // Example: if both rlAlipay and tvMoney are absent, id still holds R.id.rlAlipay when the
    // block is left, so only rlAlipay appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
