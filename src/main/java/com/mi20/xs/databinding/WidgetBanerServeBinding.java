/*
 * Wraps the widget_baner_serve layout, a CardView root holding three images, a ConstraintLayout,
 * two ShapeLinearLayout containers and four text views, in a typed holder. inflate creates the
 * tree and passes it to bind, which looks up the ten children by id in declaration order. The
 * first missing child ends the search, and its resource name goes into a NullPointerException, so
 * a successful bind means every field is non-null. The task banner binding in this package uses
 * these same ten ids plus two more.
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

public final class WidgetBanerServeBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ImageView imgSex;

  /**
   * This child is looked up by id like the others and is not the root, which is the CardView.
   */
  @NonNull
  public final ConstraintLayout ll;

  /**
   * bind only checks that a view with this id exists. A view of another class with this id fails
   * with ClassCastException at the assignment in bind.
   */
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

  @NonNull
  public final TextView tvTime;

  private WidgetBanerServeBinding(@NonNull CardView rootView, @NonNull ImageView imgAvatar,
      @NonNull ImageView imgLogo, @NonNull ImageView imgSex, @NonNull ConstraintLayout ll,
      @NonNull ShapeLinearLayout llOne, @NonNull ShapeLinearLayout llTwo,
      @NonNull TextView tvContent, @NonNull TextView tvMoney, @NonNull TextView tvName,
      @NonNull TextView tvTime) {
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
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetBanerServeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetBanerServeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies the layout params only, so attachToParent true requires a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.widget_baner_serve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetBanerServeBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // Ten lookups run in a row. If tvMoney is the first absent child, imgAvatar through tvContent
    // have already been found, but tvName and tvTime are never searched.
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

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // This line is reached only when all ten lookups succeeded, and the root must be a CardView
      // or this cast throws.
      return new WidgetBanerServeBinding((CardView) rootView, imgAvatar, imgLogo, imgSex, ll, llOne,
          llTwo, tvContent, tvMoney, tvName, tvTime);
    }
    // The id left by the failed lookup is turned into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
