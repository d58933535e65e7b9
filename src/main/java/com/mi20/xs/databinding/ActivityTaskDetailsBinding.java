/*
 * Binds the activity_task_details layout, exposing thirty-four required child views plus the root
 * LinearLayout as final fields. The inflate overloads build the tree and pass it to bind; bind
 * alone is the entry point for a tree that already exists. bind looks up every child in
 * alphabetical order of id, the same order the constructor takes its parameters, and stops at the
 * first one that is absent. On success every field is non-null, so callers use them without
 * checks. On failure it throws a NullPointerException naming the missing resource, so a layout
 * edit that drops or renames an id shows up at bind time rather than at first use.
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

public final class ActivityTaskDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView et;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgCai;

  @NonNull
  public final ImageView imgCare;

  @NonNull
  public final ImageView imgCollect;

  @NonNull
  public final ImageView imgReport;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final ImageView imgSmallAvatar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final View line;

  @NonNull
  public final LinearLayout llCai;

  @NonNull
  public final LinearLayout llCare;

  /**
   * Six fields are ShapeLinearLayout rather than LinearLayout; the layout must declare that exact
   * type under each of these ids, or the matching lookup in bind throws ClassCastException at its
   * assignment.
   */
  @NonNull
  public final ShapeLinearLayout llNoSubmit;

  @NonNull
  public final ShapeLinearLayout llOne;

  @NonNull
  public final LinearLayout llOther;

  @NonNull
  public final ShapeLinearLayout llOwn;

  @NonNull
  public final ShapeLinearLayout llSignOne;

  @NonNull
  public final ShapeLinearLayout llSignTwo;

  @NonNull
  public final LinearLayout llSmall;

  @NonNull
  public final ShapeLinearLayout llSubmit;

  @NonNull
  public final ShapeLinearLayout llTwo;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvCai;

  @NonNull
  public final TextView tvCare;

  @NonNull
  public final TextView tvMoney;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNoMoney;

  @NonNull
  public final TextView tvOwn;

  @NonNull
  public final TextView tvSmallName;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvYu;

  /**
   * All arguments are positional and many share a type, such as the fourteen TextViews, so
   * swapping two of them still compiles but wires the wrong view to a field; keep this order
   * matched to the call in bind.
   */
  private ActivityTaskDetailsBinding(@NonNull LinearLayout rootView, @NonNull TextView et,
      @NonNull ImageView imgAvatar, @NonNull ImageView imgCai, @NonNull ImageView imgCare,
      @NonNull ImageView imgCollect, @NonNull ImageView imgReport, @NonNull ImageView imgSex,
      @NonNull ImageView imgSmallAvatar, @NonNull ImageView ivBack, @NonNull View line,
      @NonNull LinearLayout llCai, @NonNull LinearLayout llCare,
      @NonNull ShapeLinearLayout llNoSubmit, @NonNull ShapeLinearLayout llOne,
      @NonNull LinearLayout llOther, @NonNull ShapeLinearLayout llOwn,
      @NonNull ShapeLinearLayout llSignOne, @NonNull ShapeLinearLayout llSignTwo,
      @NonNull LinearLayout llSmall, @NonNull ShapeLinearLayout llSubmit,
      @NonNull ShapeLinearLayout llTwo, @NonNull RecyclerView rvImages,
      @NonNull NestedScrollView scroll, @NonNull View statusBar, @NonNull TextView tvCai,
      @NonNull TextView tvCare, @NonNull TextView tvMoney, @NonNull TextView tvName,
      @NonNull TextView tvNoMoney, @NonNull TextView tvOwn, @NonNull TextView tvSmallName,
      @NonNull TextView tvSubmit, @NonNull TextView tvTime, @NonNull TextView tvYu) {
    this.rootView = rootView;
    this.et = et;
    this.imgAvatar = imgAvatar;
    this.imgCai = imgCai;
    this.imgCare = imgCare;
    this.imgCollect = imgCollect;
    this.imgReport = imgReport;
    this.imgSex = imgSex;
    this.imgSmallAvatar = imgSmallAvatar;
    this.ivBack = ivBack;
    this.line = line;
    this.llCai = llCai;
    this.llCare = llCare;
    this.llNoSubmit = llNoSubmit;
    this.llOne = llOne;
    this.llOther = llOther;
    this.llOwn = llOwn;
    this.llSignOne = llSignOne;
    this.llSignTwo = llSignTwo;
    this.llSmall = llSmall;
    this.llSubmit = llSubmit;
    this.llTwo = llTwo;
    this.rvImages = rvImages;
    this.scroll = scroll;
    this.statusBar = statusBar;
    this.tvCai = tvCai;
    this.tvCare = tvCare;
    this.tvMoney = tvMoney;
    this.tvName = tvName;
    this.tvNoMoney = tvNoMoney;
    this.tvOwn = tvOwn;
    this.tvSmallName = tvSmallName;
    this.tvSubmit = tvSubmit;
    this.tvTime = tvTime;
    this.tvYu = tvYu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to be resolved against and
    // are not turned into layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; the addView below does the attaching and
    // therefore needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_task_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups follow alphabetical order of id; inserting a new view out of that order changes
      // which id a layout with several missing views reports first.
      id = R.id.et;
      // findChildViewById is generic, so the cast to each declared type happens at the assignment;
      // a view of a different class under this id throws ClassCastException rather than breaking
      // out.
      TextView et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgCai;
      ImageView imgCai = ViewBindings.findChildViewById(rootView, id);
      if (imgCai == null) {
        break missingId;
      }

      id = R.id.imgCare;
      ImageView imgCare = ViewBindings.findChildViewById(rootView, id);
      if (imgCare == null) {
        break missingId;
      }

      id = R.id.imgCollect;
      ImageView imgCollect = ViewBindings.findChildViewById(rootView, id);
      if (imgCollect == null) {
        break missingId;
      }

      id = R.id.imgReport;
      ImageView imgReport = ViewBindings.findChildViewById(rootView, id);
      if (imgReport == null) {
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

      id = R.id.llCai;
      LinearLayout llCai = ViewBindings.findChildViewById(rootView, id);
      if (llCai == null) {
        break missingId;
      }

      id = R.id.llCare;
      LinearLayout llCare = ViewBindings.findChildViewById(rootView, id);
      if (llCare == null) {
        break missingId;
      }

      id = R.id.llNoSubmit;
      ShapeLinearLayout llNoSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llNoSubmit == null) {
        break missingId;
      }

      id = R.id.llOne;
      ShapeLinearLayout llOne = ViewBindings.findChildViewById(rootView, id);
      if (llOne == null) {
        break missingId;
      }

      id = R.id.llOther;
      LinearLayout llOther = ViewBindings.findChildViewById(rootView, id);
      if (llOther == null) {
        break missingId;
      }

      id = R.id.llOwn;
      ShapeLinearLayout llOwn = ViewBindings.findChildViewById(rootView, id);
      if (llOwn == null) {
        break missingId;
      }

      id = R.id.llSignOne;
      ShapeLinearLayout llSignOne = ViewBindings.findChildViewById(rootView, id);
      if (llSignOne == null) {
        break missingId;
      }

      id = R.id.llSignTwo;
      ShapeLinearLayout llSignTwo = ViewBindings.findChildViewById(rootView, id);
      if (llSignTwo == null) {
        break missingId;
      }

      id = R.id.llSmall;
      LinearLayout llSmall = ViewBindings.findChildViewById(rootView, id);
      if (llSmall == null) {
        break missingId;
      }

      id = R.id.llSubmit;
      ShapeLinearLayout llSubmit = ViewBindings.findChildViewById(rootView, id);
      if (llSubmit == null) {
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

      // The search goes down through every child subtree, so views nested inside scroll or the
      // ShapeLinearLayout containers are found too; the root itself is never matched against an
      // id.
      id = R.id.scroll;
      NestedScrollView scroll = ViewBindings.findChildViewById(rootView, id);
      if (scroll == null) {
        break missingId;
      }

      // The resource id is status_bar while the field is statusBar; a rename on either side has to
      // be mirrored here.
      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvCai;
      TextView tvCai = ViewBindings.findChildViewById(rootView, id);
      if (tvCai == null) {
        break missingId;
      }

      id = R.id.tvCare;
      TextView tvCare = ViewBindings.findChildViewById(rootView, id);
      if (tvCare == null) {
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

      id = R.id.tvNoMoney;
      TextView tvNoMoney = ViewBindings.findChildViewById(rootView, id);
      if (tvNoMoney == null) {
        break missingId;
      }

      id = R.id.tvOwn;
      TextView tvOwn = ViewBindings.findChildViewById(rootView, id);
      if (tvOwn == null) {
        break missingId;
      }

      id = R.id.tvSmallName;
      TextView tvSmallName = ViewBindings.findChildViewById(rootView, id);
      if (tvSmallName == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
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

      // The root cast throws ClassCastException if the layout's root element is not a
      // LinearLayout; the remaining arguments follow the constructor's parameter order exactly.
      return new ActivityTaskDetailsBinding((LinearLayout) rootView, et, imgAvatar, imgCai, imgCare,
          imgCollect, imgReport, imgSex, imgSmallAvatar, ivBack, line, llCai, llCare, llNoSubmit,
          llOne, llOther, llOwn, llSignOne, llSignTwo, llSmall, llSubmit, llTwo, rvImages, scroll,
          statusBar, tvCai, tvCare, tvMoney, tvName, tvNoMoney, tvOwn, tvSmallName, tvSubmit, tvTime,
          tvYu);
    }
    // For example, if tvMoney and tvYu are both absent, the message names tvMoney, since its
    // lookup runs first and ends the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
