/*
 * Exposes final references to the views of the activity_my_serve_details layout, whose root is a
 * LinearLayout rather than a ConstraintLayout, so getRoot and the cast in bind use that type. The
 * fields are image and text views, a RecyclerView, a NestedScrollView, two ShapeLinearLayout
 * containers, a LinearLayout, and views named line and statusBar. Unlike the other bindings here,
 * it has no nested head binding: every field is a view found directly by bind. bind checks sixteen
 * ids in order and throws a NullPointerException naming the first absent one.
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

import com.mi20.xs.R;

public final class ActivityMyServeDetailsBinding implements ViewBinding {
  /**
   * Root of the tree, reached only through getRoot; bind fills it by casting the given view to
   * LinearLayout.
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

  /**
   * The lookup assigns to ShapeLinearLayout, so the view under R.id.llOne must be that class or a
   * subclass; llTwo has the same requirement.
   */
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

  /**
   * The field name differs from its resource id, since bind fills it from R.id.status_bar;
   * renaming the field or the id must keep bind in step.
   */
  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSmallName;

  @NonNull
  public final TextView tvTime;

  private ActivityMyServeDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView et,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgSex, @NonNull ImageView imgSmallAvatar,
      @NonNull ImageView ivBack, @NonNull View line, @NonNull ShapeLinearLayout llOne,
      @NonNull LinearLayout llSmall, @NonNull ShapeLinearLayout llTwo,
      @NonNull RecyclerView rvImages, @NonNull NestedScrollView scroll, @NonNull View statusBar,
      @NonNull TextView tvMoney, @NonNull TextView tvName, @NonNull TextView tvSmallName,
      @NonNull TextView tvTime) {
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
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvSmallName = tvSmallName;
    this.tvTime = tvTime;
  }

  /**
   * Returns LinearLayout, matching the root type bind casts to.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root's layout parameters stay unresolved until the caller places it
   * in a container.
   */
  @NonNull
  public static ActivityMyServeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; when attachToParent is true it
   * must be non-null, because addView is then called on it.
   */
  @NonNull
  public static ActivityMyServeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_serve_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The sixteen lookups run in field order; with both tvMoney and tvTime absent, the break happens
   * at tvMoney and the message names it.
   */
  @NonNull
  public static ActivityMyServeDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.et;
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

      // line is fetched as plain View, so any view type with that id passes.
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

      // scroll must be a NestedScrollView or a subclass for the assignment to succeed.
      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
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

      // The cast requires the layout root to be a LinearLayout; a different root throws
      // ClassCastException after all lookups pass.
      return new ActivityMyServeDetailsBinding((LinearLayout) rootView, et, imgAvatar, imgSex,
          imgSmallAvatar, ivBack, line, llOne, llSmall, llTwo, rvImages, scroll, statusBar, tvMoney,
          tvName, tvSmallName, tvTime);
    }
    // If statusBar is the absent view, the message carries the resource entry status_bar, not the
    // field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
