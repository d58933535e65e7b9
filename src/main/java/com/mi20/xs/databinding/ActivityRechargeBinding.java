/*
 * Binds the activity_recharge layout. It holds six image views named coin plus a number, an
 * EditText, containers, text views and a nested header binding. inflate loads the layout and
 * passes the root to bind. bind searches for all seventeen children in declaration order, stops at
 * the first absent one and throws with its resource name. The resulting object only stores
 * references and has no other state or behaviour.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Every public field is final and non-null once construction finishes, so callers can use them
 * without null checks.
 */
public final class ActivityRechargeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coin1314;

  @NonNull
  public final ImageView coin20;

  @NonNull
  public final ImageView coin2020;

  @NonNull
  public final ImageView coin885;

  @NonNull
  public final ImageView coin99;

  @NonNull
  public final ImageView coin9999;

  @NonNull
  public final EditText etCount;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RelativeLayout ll1;

  @NonNull
  public final RelativeLayout ll2;

  @NonNull
  public final LinearLayout llBalance;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvCoinBalance;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvOther;

  @NonNull
  public final TextView tvRechargeAgreement;

  /**
   * The parameters follow the field order exactly. The head argument is the nested binding built
   * in bind, not the raw header view.
   */
  private ActivityRechargeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coin1314, @NonNull ImageView coin20, @NonNull ImageView coin2020,
      @NonNull ImageView coin885, @NonNull ImageView coin99, @NonNull ImageView coin9999,
      @NonNull EditText etCount, @NonNull LayoutHeadBinding head, @NonNull ImageView imageView5,
      @NonNull RelativeLayout ll1, @NonNull RelativeLayout ll2, @NonNull LinearLayout llBalance,
      @NonNull TextView tv, @NonNull TextView tvCoinBalance, @NonNull TextView tvConfirm,
      @NonNull TextView tvOther, @NonNull TextView tvRechargeAgreement) {
    this.rootView = rootView;
    this.coin1314 = coin1314;
    this.coin20 = coin20;
    this.coin2020 = coin2020;
    this.coin885 = coin885;
    this.coin99 = coin99;
    this.coin9999 = coin9999;
    this.etCount = etCount;
    this.head = head;
    this.imageView5 = imageView5;
    this.ll1 = ll1;
    this.ll2 = ll2;
    this.llBalance = llBalance;
    this.tv = tv;
    this.tvCoinBalance = tvCoinBalance;
    this.tvConfirm = tvConfirm;
    this.tvOther = tvOther;
    this.tvRechargeAgreement = tvRechargeAgreement;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent, so the root comes back detached and the caller decides where
    // it goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater does not attach the view; the following branch attaches it
    // only when attachToParent is true, and that happens before bind.
    View root = inflater.inflate(R.layout.activity_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRechargeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Before each search, id is overwritten with the view's resource ID. A break therefore leaves
    // id pointing at the first missing view, for example coin20 if coin1314 was found but coin20
    // was not.
    missingId: {
      id = R.id.coin1314;
      ImageView coin1314 = ViewBindings.findChildViewById(rootView, id);
      if (coin1314 == null) {
        break missingId;
      }

      id = R.id.coin20;
      ImageView coin20 = ViewBindings.findChildViewById(rootView, id);
      if (coin20 == null) {
        break missingId;
      }

      id = R.id.coin2020;
      ImageView coin2020 = ViewBindings.findChildViewById(rootView, id);
      if (coin2020 == null) {
        break missingId;
      }

      id = R.id.coin885;
      ImageView coin885 = ViewBindings.findChildViewById(rootView, id);
      if (coin885 == null) {
        break missingId;
      }

      id = R.id.coin99;
      ImageView coin99 = ViewBindings.findChildViewById(rootView, id);
      if (coin99 == null) {
        break missingId;
      }

      id = R.id.coin9999;
      ImageView coin9999 = ViewBindings.findChildViewById(rootView, id);
      if (coin9999 == null) {
        break missingId;
      }

      // The lookup is typed as EditText; the view with this ID must be an EditText or a subclass
      // for the assignment to hold.
      id = R.id.etCount;
      EditText etCount = ViewBindings.findChildViewById(rootView, id);
      if (etCount == null) {
        break missingId;
      }

      // The header is fetched as a plain View so its absence follows the same missingId path as
      // every other required child.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The nested binding is built immediately, before the remaining lookups, so it resolves the
      // header's own children first.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.imageView5;
      ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.ll1;
      RelativeLayout ll1 = ViewBindings.findChildViewById(rootView, id);
      if (ll1 == null) {
        break missingId;
      }

      id = R.id.ll2;
      RelativeLayout ll2 = ViewBindings.findChildViewById(rootView, id);
      if (ll2 == null) {
        break missingId;
      }

      // The resource ID is ll_balance while the field is llBalance. An error message for this view
      // shows the underscore form.
      id = R.id.ll_balance;
      LinearLayout llBalance = ViewBindings.findChildViewById(rootView, id);
      if (llBalance == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvCoinBalance;
      TextView tvCoinBalance = ViewBindings.findChildViewById(rootView, id);
      if (tvCoinBalance == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvOther;
      TextView tvOther = ViewBindings.findChildViewById(rootView, id);
      if (tvOther == null) {
        break missingId;
      }

      // The last lookup uses the resource ID tv_recharge_agreement; once it succeeds, all
      // seventeen views are known to be non-null.
      id = R.id.tv_recharge_agreement;
      TextView tvRechargeAgreement = ViewBindings.findChildViewById(rootView, id);
      if (tvRechargeAgreement == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ConstraintLayout. The arguments must
      // stay in constructor order, because several of them share a type and a swap would still
      // compile.
      return new ActivityRechargeBinding((ConstraintLayout) rootView, coin1314, coin20, coin2020,
          coin885, coin99, coin9999, etCount, binding_head, imageView5, ll1, ll2, llBalance, tv,
          tvCoinBalance, tvConfirm, tvOther, tvRechargeAgreement);
    }
    // getResourceName converts the failing id into its package:type/entry text, which is appended
    // to a fixed message. A NullPointerException is thrown, not a partial binding returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
