/*
 * Wraps the widget_baner_task layout, a CardView root with three images, a ConstraintLayout, two
 * ShapeLinearLayout containers and six text views, in a typed holder. inflate builds the tree and
 * passes it to bind, which looks up all twelve children by id in declaration order. It constructs
 * the holder only if every one is found. A missing child stops the search, and its resource name
 * is thrown in a NullPointerException. Every id bound for the serve banner layout reappears here,
 * with tvPayStatus and tvYu added.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.weldalia.www.shapeview.ShapeLinearLayout;

import com.mi20.xs.R;

public final class WidgetBanerTaskBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final ConstraintLayout ll;

  @NonNull
  public final ShapeLinearLayout llOne;

  @NonNull
  public final ShapeLinearLayout llTwo;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  /**
   * This is one of the two children not bound for the serve banner layout, and bind requires it
   * like any other field.
   */
  @NonNull
  public final TextView tvPayStatus;

  @NonNull
  public final TextView tvTime;

  /**
   * This is the last field looked up, so it is checked only after the other eleven children are
   * found.
   */
  @NonNull
  public final TextView tvYu;

  private WidgetBanerTaskBinding(@NonNull CardView rootView, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgLogo, @NonNull ImageView imgSex, @NonNull ConstraintLayout ll,
      @NonNull ShapeLinearLayout llOne, @NonNull ShapeLinearLayout llTwo,
      @NonNull TextView tvContent, @NonNull TextView tvMoney, @NonNull TextView tvName,
      @NonNull TextView tvPayStatus, @NonNull TextView tvTime, @NonNull TextView tvYu) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.imgLogo = imgLogo;
    this.imgSex = imgSex;
    this.ll = ll;
    this.llOne = llOne;
    this.llTwo = llTwo;
    this.tvContent = tvContent;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvPayStatus = tvPayStatus;
    this.tvTime = tvTime;
    this.tvYu = tvYu;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBanerTaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBanerTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Attaching, if requested, is done through
    // addView, so parent must not be null then.
    View root = inflater.inflate(R.layout.widget_baner_task, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBanerTaskBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // Each step overwrites id before its lookup, so after a break it names exactly the child that
    // failed. For example, a missing tvPayStatus leaves id at R.id.tvPayStatus, and tvTime and
    // tvYu are not checked.
    missingId: {
      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgLogo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.imgSex;
      ImageView imgSex = ViewBindings.findChildViewById(rootView, id);
      if (imgSex == null) {
        break missingId;
      }

      // ll is a ConstraintLayout child found by id, separate from the CardView root.
      id = R.id.ll;
      ConstraintLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.llOne;
      ShapeLinearLayout llOne = ViewBindings.findChildViewById(rootView, id);
      if (llOne == null) {
        break missingId;
      }

      id = R.id.llTwo;
      ShapeLinearLayout llTwo = ViewBindings.findChildViewById(rootView, id);
      if (llTwo == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvMoney;
      TextView tvMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvMoney == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvPayStatus;
      TextView tvPayStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvPayStatus == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvYu;
      TextView tvYu = ViewBindings.findChildViewById(rootView, id);
      if (tvYu == null) {
        break missingId;
      }

      // The argument order must match the constructor's parameters, since several arguments share
      // the TextView type and a swap would still compile.
      return new WidgetBanerTaskBinding((CardView) rootView, imgAvatar, imgLogo, imgSex, ll, llOne,
          llTwo, tvContent, tvMoney, tvName, tvPayStatus, tvTime, tvYu);
    }
    // Converts the failed id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
