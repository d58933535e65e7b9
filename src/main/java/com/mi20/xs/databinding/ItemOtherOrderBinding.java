/*
 * Binds the item_other_order layout, rooted in a LinearLayout, to eight child references, two of
 * them ShapeTextView widgets from the shapeview library. inflate builds the view tree and
 * delegates to bind; bind can also be used on its own with a root inflated elsewhere. bind
 * resolves butOne, butTwo, imgAvatar, imgDown, imgSex, tvContent, tvName and tvStatus in that
 * order. The first absent one aborts construction with an exception naming its resource.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.weldalia.www.shapeview.ShapeTextView;

import com.mi20.xs.R;

public final class ItemOtherOrderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ShapeTextView, so the view found under R.id.butOne must be that class or a subclass,
   * otherwise the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final ShapeTextView butOne;

  @NonNull
  public final ShapeTextView butTwo;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView imgDown;

  @NonNull
  public final ImageView imgSex;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  /**
   * Private; bind is the only caller and passes views it has already checked for null.
   */
  private ItemOtherOrderBinding(@NonNull LinearLayout rootView, @NonNull ShapeTextView butOne,
      @NonNull ShapeTextView butTwo, @NonNull ImageView imgAvatar, @NonNull ImageView imgDown,
      @NonNull ImageView imgSex, @NonNull TextView tvContent, @NonNull TextView tvName,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.butOne = butOne;
    this.butTwo = butTwo;
    this.imgAvatar = imgAvatar;
    this.imgDown = imgDown;
    this.imgSex = imgSex;
    this.tvContent = tvContent;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtherOrderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtherOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_other_order, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtherOrderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, so with several IDs missing only the first is reported;
    // e.g. if butTwo and tvName are both absent, the message names butTwo.
    missingId: {
      id = R.id.butOne;
      ShapeTextView butOne = ViewBindings.findChildViewById(rootView, id);
      if (butOne == null) {
        break missingId;
      }

      id = R.id.butTwo;
      ShapeTextView butTwo = ViewBindings.findChildViewById(rootView, id);
      if (butTwo == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = ViewBindings.findChildViewById(rootView, id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.imgDown;
      ImageView imgDown = ViewBindings.findChildViewById(rootView, id);
      if (imgDown == null) {
        break missingId;
      }

      id = R.id.imgSex;
      ImageView imgSex = ViewBindings.findChildViewById(rootView, id);
      if (imgSex == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout.
      return new ItemOtherOrderBinding((LinearLayout) rootView, butOne, butTwo, imgAvatar, imgDown,
          imgSex, tvContent, tvName, tvStatus);
    }
    // getResourceName turns the stored int into a readable name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
