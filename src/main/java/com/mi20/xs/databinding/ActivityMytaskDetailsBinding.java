/*
 * Gives typed access to the views of the activity_mytask_details layout so callers can use fields
 * instead of repeated id lookups. Either inflate overload builds the view tree and hands its root
 * to bind. bind looks up twenty child views by id in a fixed order and passes them, with the root,
 * to the private constructor. bind either returns a binding with every field set or throws, so no
 * public field is ever null once a binding exists. The root must be a LinearLayout, because bind
 * casts it to one.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.weldalia.www.shapeview.ShapeLinearLayout;
import cn.weldalia.www.shapeview.ShapeTextView;

import com.mi20.xs.R;

public final class ActivityMytaskDetailsBinding implements ViewBinding {
  /**
   * The outermost view of the layout, kept private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView et;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final ImageView imgSmallAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View line;

  @NonNull
  public final ShapeLinearLayout llOne;

  @NonNull
  public final LinearLayout llSmall;

  @NonNull
  public final ShapeLinearLayout llTwo;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final View statusBar;

  @NonNull
  public final ShapeTextView tvDelete;

  @NonNull
  public final ShapeTextView tvEdit;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final ShapeTextView tvSign;

  @NonNull
  public final TextView tvSmallName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvYu;

  /**
   * Private, so bind is the only way to create an instance; it stores each argument unchanged, and
   * bind has already checked that none is null.
   */
  private ActivityMytaskDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView et,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgSex, @NonNull ImageView imgSmallAvatar,
      @NonNull ImageView ivBack, @NonNull View line, @NonNull ShapeLinearLayout llOne,
      @NonNull LinearLayout llSmall, @NonNull ShapeLinearLayout llTwo,
      @NonNull RecyclerView rvImages, @NonNull NestedScrollView scroll, @NonNull View statusBar,
      @NonNull ShapeTextView tvDelete, @NonNull ShapeTextView tvEdit, @NonNull TextView tvMoney,
      @NonNull TextView tvName, @NonNull ShapeTextView tvSign, @NonNull TextView tvSmallName,
      @NonNull TextView tvTime, @NonNull TextView tvYu) {
    this.rootView = rootView;
    this.et = et;
    this.imgAvatar = imgAvatar;
    this.imgSex = imgSex;
    this.imgSmallAvatar = imgSmallAvatar;
    this.ivBack = ivBack;
    this.line = line;
    this.llOne = llOne;
    this.llSmall = llSmall;
    this.llTwo = llTwo;
    this.rvImages = rvImages;
    this.scroll = scroll;
    this.statusBar = statusBar;
    this.tvDelete = tvDelete;
    this.tvEdit = tvEdit;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvSign = tvSign;
    this.tvSmallName = tvSmallName;
    this.tvTime = tvTime;
    this.tvYu = tvYu;
  }

  /**
   * Returns the same view bind received, typed as LinearLayout; every public field is a view
   * inside this tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given and nothing is attached, so the caller has to place the returned root
   * itself.
   */
  @NonNull
  public static ActivityMytaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMytaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while
    // leaving the attach decision to the lines below.
    View root = inflater.inflate(R.layout.activity_mytask_details, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the new root whether or not it was attached.
    return bind(root);
  }

  /**
   * Checks each required view in turn, and the first one missing ends the search, so the error
   * names only that view even if several are absent. Example: if every view up to tvTime is found
   * but tvMoney is absent, id still holds R.id.tvMoney when the break runs, and the message
   * carries that id's resource name.
   */
  @NonNull
  public static ActivityMytaskDetailsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the throw below;
    // only a pass that finds all twenty views reaches the constructor call.
    missingId: {
      id = R.id.et;
      // The lookup's result is generic, so if the view with this id is not a TextView the
      // assignment fails with a ClassCastException rather than returning null; the same holds for
      // each typed lookup below.
      TextView et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgSex;
      ImageView imgSex = ViewBindings.findChildViewById(rootView, id);
      if (imgSex == null) {
        break missingId;
      }

      id = R.id.imgSmallAvatar;
      ImageView imgSmallAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgSmallAvatar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.llOne;
      ShapeLinearLayout llOne = ViewBindings.findChildViewById(rootView, id);
      if (llOne == null) {
        break missingId;
      }

      id = R.id.llSmall;
      LinearLayout llSmall = ViewBindings.findChildViewById(rootView, id);
      if (llSmall == null) {
        break missingId;
      }

      id = R.id.llTwo;
      ShapeLinearLayout llTwo = ViewBindings.findChildViewById(rootView, id);
      if (llTwo == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The layout id is status_bar, while the field is named statusBar.
      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      ShapeTextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      ShapeTextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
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

      id = R.id.tvSign;
      ShapeTextView tvSign = ViewBindings.findChildViewById(rootView, id);
      if (tvSign == null) {
        break missingId;
      }

      id = R.id.tvSmallName;
      TextView tvSmallName = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallName == null) {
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

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMytaskDetailsBinding((LinearLayout) rootView, et, imgAvatar, imgSex,
          imgSmallAvatar, ivBack, line, llOne, llSmall, llTwo, rvImages, scroll, statusBar,
          tvDelete, tvEdit, tvMoney, tvName, tvSign, tvSmallName, tvTime, tvYu);
    }
    // id is still the value set before the failed lookup, so getResourceName turns that number
    // into the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
