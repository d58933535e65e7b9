/*
 * Binds the activity_diary_detail layout, whose root is a LinearLayout, to a back ImageView, a
 * ViewPager2 and a TextView. inflate builds the tree, optionally attaches it to a parent, then
 * calls bind. bind requires all three views and throws a NullPointerException naming the first one
 * it cannot find.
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
import androidx.viewpager2.widget.ViewPager2;

import com.mi20.xs.R;

public final class ActivityDiaryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  /**
   * Bound from the land_view_pager id. The field name is its camel-case form, so a search of the
   * layout XML should use the underscore spelling.
   */
  @NonNull
  public final ViewPager2 landViewPager;

  @NonNull
  public final TextView tvRightButton;

  private ActivityDiaryDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ViewPager2 landViewPager, @NonNull TextView tvRightButton) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.landViewPager = landViewPager;
    this.tvRightButton = tvRightButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attach false lets the inflater size the root from the parent's
    // layout params without adding it yet.
    View root = inflater.inflate(R.layout.activity_diary_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiaryDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.land_view_pager;
      ViewPager2 landViewPager = ViewBindings.findChildViewById(rootView, id);
      if (landViewPager == null) {
        break missingId;
      }

      id = R.id.tvRightButton;
      TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRightButton == null) {
        break missingId;
      }

      // The cast to LinearLayout means bind accepts only a root of that type. Passing another
      // ViewGroup that holds the same ids throws ClassCastException.
      return new ActivityDiaryDetailBinding((LinearLayout) rootView, ivBack, landViewPager,
          tvRightButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
