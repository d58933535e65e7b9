/*
 * Wraps one inflated layout_group_item view tree and exposes its thirteen child views, plus the
 * ConstraintLayout root, as final fields. Both inflate methods create the tree and hand it to
 * bind. bind resolves every child by ID in a fixed sequence, then either builds the holder or
 * throws on the first ID it cannot find. An instance holds view references only and keeps no other
 * state.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class LayoutGroupItemBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, so callers receive it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button bt;

  @NonNull
  public final View divider1;

  @NonNull
  public final FrameLayout flAvatar;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivAvatar1;

  @NonNull
  public final ImageView ivAvatar2;

  @NonNull
  public final ImageView ivAvatar3;

  @NonNull
  public final ImageView ivAvatar4;

  @NonNull
  public final LinearLayout llIvAvatar;

  @NonNull
  public final LinearLayout llIvAvatar1;

  @NonNull
  public final LinearLayout llIvAvatar2;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  /**
   * Private so that instances come only from bind, after all thirteen lookups have succeeded; each
   * argument is stored unchanged and never reassigned.
   */
  private LayoutGroupItemBinding(@NonNull ConstraintLayout rootView, @NonNull Button bt,
      @NonNull View divider1, @NonNull FrameLayout flAvatar, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivAvatar1, @NonNull ImageView ivAvatar2, @NonNull ImageView ivAvatar3,
      @NonNull ImageView ivAvatar4, @NonNull LinearLayout llIvAvatar,
      @NonNull LinearLayout llIvAvatar1, @NonNull LinearLayout llIvAvatar2,
      @NonNull TextView tvName, @NonNull TextView tvNum) {
    this.rootView = rootView;
    this.bt = bt;
    this.divider1 = divider1;
    this.flAvatar = flAvatar;
    this.ivAvatar = ivAvatar;
    this.ivAvatar1 = ivAvatar1;
    this.ivAvatar2 = ivAvatar2;
    this.ivAvatar3 = ivAvatar3;
    this.ivAvatar4 = ivAvatar4;
    this.llIvAvatar = llIvAvatar;
    this.llIvAvatar1 = llIvAvatar1;
    this.llIvAvatar2 = llIvAvatar2;
    this.tvName = tvName;
    this.tvNum = tvNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's XML layout parameters are not resolved against any
   * container and the tree is left detached.
   */
  @NonNull
  public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns this layout's own root rather than
    // the parent, and bind receives the right view. The parent is still passed so layout
    // parameters are generated for it.
    View root = inflater.inflate(R.layout.layout_group_item, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of a layout_group_item tree, because the lookups search beneath it
   * and the final cast fails with ClassCastException if it is not a ConstraintLayout.
   */
  @NonNull
  public static LayoutGroupItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this fixed order and stop at the first failure, so only one missing ID is
      // reported per call even if several are absent.
      id = R.id.bt;
      Button bt = ViewBindings.findChildViewById(rootView, id);
      if (bt == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.flAvatar;
      FrameLayout flAvatar = ViewBindings.findChildViewById(rootView, id);
      if (flAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivAvatar1;
      ImageView ivAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar1 == null) {
        break missingId;
      }

      id = R.id.ivAvatar2;
      ImageView ivAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar2 == null) {
        break missingId;
      }

      id = R.id.ivAvatar3;
      ImageView ivAvatar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar3 == null) {
        break missingId;
      }

      id = R.id.ivAvatar4;
      ImageView ivAvatar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar4 == null) {
        break missingId;
      }

      id = R.id.llIvAvatar;
      LinearLayout llIvAvatar = ViewBindings.findChildViewById(rootView, id);
      if (llIvAvatar == null) {
        break missingId;
      }

      id = R.id.llIvAvatar1;
      LinearLayout llIvAvatar1 = ViewBindings.findChildViewById(rootView, id);
      if (llIvAvatar1 == null) {
        break missingId;
      }

      id = R.id.llIvAvatar2;
      LinearLayout llIvAvatar2 = ViewBindings.findChildViewById(rootView, id);
      if (llIvAvatar2 == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNum;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      // Reached only when no lookup broke out of the labelled block, so every argument is
      // non-null.
      return new LayoutGroupItemBinding((ConstraintLayout) rootView, bt, divider1, flAvatar,
          ivAvatar, ivAvatar1, ivAvatar2, ivAvatar3, ivAvatar4, llIvAvatar, llIvAvatar1,
          llIvAvatar2, tvName, tvNum);
    }
    // Example: if bt through tvName all resolve but tvNum does not, id still holds R.id.tvNum,
    // getResourceName turns it into a package:type/entry string ending in id/tvNum, and that text
    // is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
