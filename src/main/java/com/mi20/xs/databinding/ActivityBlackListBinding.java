/*
 * Wraps the activity_black_list layout in a holder with a header binding, a SmartRefreshLayout and
 * a RecyclerView. Unlike ConstraintLayout-rooted bindings, this one expects a LinearLayout root.
 * Both inflate methods end in bind, which checks the three children in order and throws a
 * NullPointerException naming the first missing ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityBlackListBinding implements ViewBinding {
  /**
   * getRoot returns this as a LinearLayout, so callers get the concrete root type without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvBlackList;

  private ActivityBlackListBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutHeadBinding head, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rvBlackList) {
    this.rootView = rootView;
    this.head = head;
    this.refreshLayout = refreshLayout;
    this.rvBlackList = rvBlackList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_black_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlackListBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // id is updated before each lookup, so after a break it identifies the missing child. With
    // refreshLayout and rvBlackList both absent, only refreshLayout is reported.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvBlackList;
      RecyclerView rvBlackList = ViewBindings.findChildViewById(rootView, id);
      if (rvBlackList == null) {
        break missingId;
      }

      // Reached when all three children exist. The cast requires a LinearLayout root and throws
      // ClassCastException otherwise.
      return new ActivityBlackListBinding((LinearLayout) rootView, binding_head, refreshLayout,
          rvBlackList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
