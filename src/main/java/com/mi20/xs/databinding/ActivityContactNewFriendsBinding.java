/*
 * Binds the activity_contact_new_friends layout. inflate builds the view tree without attaching
 * it, optionally adds it to the given parent, then passes the root to bind. bind finds seven
 * required child views one by one and stops at the first that is missing, throwing a
 * NullPointerException with that view's resource name. Otherwise it wraps the root and the found
 * views in a new instance. The SmartRefreshLayout and the RecyclerView are exposed unchanged as
 * public fields.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityContactNewFriendsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvContact;

  /**
   * Typed as a plain TextView despite its name, so the view behind the searchView id must be a
   * TextView or subclass. Otherwise assigning the lookup result in bind throws ClassCastException.
   */
  @NonNull
  public final TextView searchView;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvTitle;

  private ActivityContactNewFriendsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout head, @NonNull ImageView ivBack,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvContact,
      @NonNull TextView searchView, @NonNull View statusBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.head = head;
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.rvContact = rvContact;
    this.searchView = searchView;
    this.statusBar = statusBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactNewFriendsBinding inflate(@NonNull LayoutInflater inflater) {
    // Form with no parent: the root is neither attached nor given layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactNewFriendsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_new_friends, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactNewFriendsBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the field order below, and the first null result breaks out with id set to
    // that view's id. The message therefore names only the first missing view, even if several are
    // absent.
    missingId: {
      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rvContact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.searchView;
      TextView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityContactNewFriendsBinding((ConstraintLayout) rootView, head, ivBack,
          refreshLayout, rvContact, searchView, statusBar, tvTitle);
    }
    // getResourceName turns the int id into its full package:type/name form for the message, and
    // throws Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
