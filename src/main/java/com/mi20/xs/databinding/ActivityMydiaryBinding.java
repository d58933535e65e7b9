/*
 * Binds the activity_mydiary layout, exposing a SmartRefreshLayout and a RecyclerView found under
 * a ConstraintLayout root. Either inflate overload feeds the new tree to bind. bind finds
 * refreshLayout and then rvDiary, and either builds the instance or throws a NullPointerException
 * naming the first id not found.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityMydiaryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvDiary;

  private ActivityMydiaryBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvDiary) {
    this.rootView = rootView;
    this.refreshLayout = refreshLayout;
    this.rvDiary = rvDiary;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMydiaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMydiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent gives the root the parent's layout parameters without attaching it;
    // attaching is done separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_mydiary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMydiaryBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // refreshLayout is checked before rvDiary, so when both are absent the message names
    // refreshLayout.
    missingId: {
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvDiary;
      RecyclerView rvDiary = ViewBindings.findChildViewById(rootView, id);
      if (rvDiary == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root and throws ClassCastException for any other root
      // type.
      return new ActivityMydiaryBinding((ConstraintLayout) rootView, refreshLayout, rvDiary);
    }
    // getResourceName yields the package:type/entry form of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
