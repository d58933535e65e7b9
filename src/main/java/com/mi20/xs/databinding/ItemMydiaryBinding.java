/*
 * Binds the item_mydiary layout, whose root is a RelativeLayout, to five typed child references:
 * three text views, one image view and one linear layout. Both inflate overloads funnel into bind,
 * which looks up item_content, item_day, item_month, iv and ll_time in that order and stops at the
 * first one not found. On success the private constructor stores the root and children. On
 * failure, the missing ID's resource name goes into the thrown exception.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ItemMydiaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemContent;

  @NonNull
  public final TextView itemDay;

  @NonNull
  public final TextView itemMonth;

  @NonNull
  public final ImageView iv;

  @NonNull
  public final LinearLayout llTime;

  /**
   * Only bind calls this, after every lookup returned non-null.
   */
  private ItemMydiaryBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemContent,
      @NonNull TextView itemDay, @NonNull TextView itemMonth, @NonNull ImageView iv,
      @NonNull LinearLayout llTime) {
    this.rootView = rootView;
    this.itemContent = itemContent;
    this.itemDay = itemDay;
    this.itemMonth = itemMonth;
    this.iv = iv;
    this.llTime = llTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMydiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMydiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against the parent for layout params but never attaches here; attachment below is
    // explicit and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_mydiary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMydiaryBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the failing resource.
    missingId: {
      id = R.id.item_content;
      TextView itemContent = ViewBindings.findChildViewById(rootView, id);
      if (itemContent == null) {
        break missingId;
      }

      id = R.id.item_day;
      TextView itemDay = ViewBindings.findChildViewById(rootView, id);
      if (itemDay == null) {
        break missingId;
      }

      id = R.id.item_month;
      TextView itemMonth = ViewBindings.findChildViewById(rootView, id);
      if (itemMonth == null) {
        break missingId;
      }

      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout.
      return new ItemMydiaryBinding((RelativeLayout) rootView, itemContent, itemDay, itemMonth, iv,
          llTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
