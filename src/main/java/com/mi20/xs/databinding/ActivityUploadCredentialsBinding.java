/*
 * Holds typed, non-null references to the views of the activity_upload_credentials layout, so
 * callers can skip repeated id lookups and casts. The inflate overloads build the view tree from
 * that layout and pass its root to bind. bind looks up each required id in a fixed order and wraps
 * the included head view in its own LayoutHeadBinding. Only after that does it call the private
 * constructor. If any lookup comes back null, bind throws before an instance exists, so a binding
 * never holds a partial set of views.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Each instance belongs to one inflated view tree. Its fields are set once and point into that
 * tree, so binding a different tree needs a new instance from bind.
 */
public final class ActivityUploadCredentialsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBlockName;

  @NonNull
  public final FrameLayout flBlockSchool;

  /**
   * Holds a nested binding for the included header, not a raw view. The header's own views are
   * reached through this object.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView ivName;

  @NonNull
  public final ImageView ivNamePlus;

  @NonNull
  public final ImageView ivSchool;

  @NonNull
  public final ImageView ivSchoolPlus;

  @NonNull
  public final LinearLayout llCardInfo;

  @NonNull
  public final TextView tv4;

  @NonNull
  public final TextView tvCardGander;

  /**
   * Typed as an EditText although the name has a tv prefix, so it accepts input. The same holds
   * for tvCardName; go by the type when reading or setting text.
   */
  @NonNull
  public final EditText tvCardId;

  @NonNull
  public final EditText tvCardName;

  @NonNull
  public final TextView tvHintUpdateInfo;

  @NonNull
  public final TextView tvInnerLabelName;

  @NonNull
  public final TextView tvInnerLabelName1;

  @NonNull
  public final TextView tvInnerLabelSchool;

  /**
   * Private, so bind is the only way to get an instance. That guarantees every argument was found
   * non-null first.
   */
  private ActivityUploadCredentialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBlockName, @NonNull FrameLayout flBlockSchool,
      @NonNull LayoutHeadBinding head, @NonNull ImageView ivName, @NonNull ImageView ivNamePlus,
      @NonNull ImageView ivSchool, @NonNull ImageView ivSchoolPlus,
      @NonNull LinearLayout llCardInfo, @NonNull TextView tv4, @NonNull TextView tvCardGander,
      @NonNull EditText tvCardId, @NonNull EditText tvCardName,
      @NonNull TextView tvHintUpdateInfo, @NonNull TextView tvInnerLabelName,
      @NonNull TextView tvInnerLabelName1, @NonNull TextView tvInnerLabelSchool) {
    this.rootView = rootView;
    this.flBlockName = flBlockName;
    this.flBlockSchool = flBlockSchool;
    this.head = head;
    this.ivName = ivName;
    this.ivNamePlus = ivNamePlus;
    this.ivSchool = ivSchool;
    this.ivSchoolPlus = ivSchoolPlus;
    this.llCardInfo = llCardInfo;
    this.tv4 = tv4;
    this.tvCardGander = tvCardGander;
    this.tvCardId = tvCardId;
    this.tvCardName = tvCardName;
    this.tvHintUpdateInfo = tvHintUpdateInfo;
    this.tvInnerLabelName = tvInnerLabelName;
    this.tvInnerLabelName1 = tvInnerLabelName1;
    this.tvInnerLabelSchool = tvInnerLabelSchool;
  }

  /**
   * Overrides ViewBinding.getRoot with the narrower ConstraintLayout return type, so callers get
   * the root without a cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityUploadCredentialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. With a
   * parent but false, the parent only supplies layout params during inflation.
   */
  @NonNull
  public static ActivityUploadCredentialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false even when attaching. The inflater then returns the layout's own
    // root rather than the parent, and that root is what bind expects.
    View root = inflater.inflate(R.layout.activity_upload_credentials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes a root that is already inflated and resolves all sixteen ids beneath it. It throws a
   * NullPointerException naming the first absent id. A root that is not a ConstraintLayout fails
   * the cast at the end with a ClassCastException.
   */
  @NonNull
  public static ActivityUploadCredentialsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming the view that failed.
    // If both tv_card_id and tv_card_name were absent, the message would name tv_card_id, because
    // it is checked first.
    missingId: {
      id = R.id.fl_block_name;
      FrameLayout flBlockName = ViewBindings.findChildViewById(rootView, id);
      if (flBlockName == null) {
        break missingId;
      }

      id = R.id.fl_block_school;
      FrameLayout flBlockSchool = ViewBindings.findChildViewById(rootView, id);
      if (flBlockSchool == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Wraps the found header view in a LayoutHeadBinding right away, so the constructor receives
      // the nested binding rather than the bare view.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.ivName;
      ImageView ivName = ViewBindings.findChildViewById(rootView, id);
      if (ivName == null) {
        break missingId;
      }

      id = R.id.iv_name_plus;
      ImageView ivNamePlus = ViewBindings.findChildViewById(rootView, id);
      if (ivNamePlus == null) {
        break missingId;
      }

      id = R.id.ivSchool;
      ImageView ivSchool = ViewBindings.findChildViewById(rootView, id);
      if (ivSchool == null) {
        break missingId;
      }

      id = R.id.iv_school_plus;
      ImageView ivSchoolPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivSchoolPlus == null) {
        break missingId;
      }

      id = R.id.ll_card_info;
      LinearLayout llCardInfo = ViewBindings.findChildViewById(rootView, id);
      if (llCardInfo == null) {
        break missingId;
      }

      id = R.id.tv4;
      TextView tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_card_gander;
      TextView tvCardGander = ViewBindings.findChildViewById(rootView, id);
      if (tvCardGander == null) {
        break missingId;
      }

      id = R.id.tv_card_id;
      EditText tvCardId = ViewBindings.findChildViewById(rootView, id);
      if (tvCardId == null) {
        break missingId;
      }

      id = R.id.tv_card_name;
      EditText tvCardName = ViewBindings.findChildViewById(rootView, id);
      if (tvCardName == null) {
        break missingId;
      }

      id = R.id.tv_hint_update_info;
      TextView tvHintUpdateInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvHintUpdateInfo == null) {
        break missingId;
      }

      id = R.id.tv_inner_label_name;
      TextView tvInnerLabelName = ViewBindings.findChildViewById(rootView, id);
      if (tvInnerLabelName == null) {
        break missingId;
      }

      id = R.id.tv_inner_label_name1;
      TextView tvInnerLabelName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvInnerLabelName1 == null) {
        break missingId;
      }

      id = R.id.tv_inner_label_school;
      TextView tvInnerLabelSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvInnerLabelSchool == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. The root cast happens here, after every
      // id check.
      return new ActivityUploadCredentialsBinding((ConstraintLayout) rootView, flBlockName,
          flBlockSchool, binding_head, ivName, ivNamePlus, ivSchool, ivSchoolPlus, llCardInfo, tv4,
          tvCardGander, tvCardId, tvCardName, tvHintUpdateInfo, tvInnerLabelName,
          tvInnerLabelName1, tvInnerLabelSchool);
    }
    // getResourceName turns the numeric id into its full resource name in package:type/entry form,
    // ending in something like id/tv4. That makes the exception say which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
