/*
 * Holds typed references to the activity_user_list layout: an included header, a
 * SmartRefreshLayout and a RecyclerView. The inflate overloads build the layout and pass its root
 * to bind. bind checks the three ids in that order and throws, naming the first one absent, so an
 * instance exists only when all three views are present.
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

public final class ActivityUserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding built from the included header view, not the view itself.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvUser;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private ActivityUserListBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvUser) {
    this.rootView = rootView;
    this.head = head;
    this.refreshLayout = refreshLayout;
    this.rvUser = rvUser;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent needs a non-null parent. The inflater is told not to attach, so the
   * layout root rather than the parent is returned and bound.
   */
  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The id is recorded before each lookup. If the header is absent, the block breaks with id
    // still equal to R.id.head, and the message names head.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Converts the header view into its own binding before the list views are looked up.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvUser;
      RecyclerView rvUser = ViewBindings.findChildViewById(rootView, id);
      if (rvUser == null) {
        break missingId;
      }

      // The root is cast here, after the three checks; a root that is not a ConstraintLayout
      // throws ClassCastException.
      return new ActivityUserListBinding((ConstraintLayout) rootView, binding_head, refreshLayout,
          rvUser);
    }
    // Looks up the id's resource name so the error states which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
