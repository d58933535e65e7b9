/*
 * Holds typed references to the views of the activity_contact layout, so callers avoid repeated id
 * lookups. Either inflate overload inflates the layout and hands the new root to bind. bind looks
 * up six required child views in a fixed order and builds the instance through the private
 * constructor. If any lookup returns null, bind stops at that view and throws a
 * NullPointerException naming its resource id, so removing or renaming one of these ids in the
 * layout fails at bind time.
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
import com.mi20.xs.widget.IMSideBar;

public final class ActivityContactBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts the passed view to
   * ConstraintLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout head;

  @NonNull
  public final IMSideBar imSideBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvTitle;

  private ActivityContactBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout head,
      @NonNull IMSideBar imSideBar, @NonNull ImageView ivBack, @NonNull RecyclerView rvContact,
      @NonNull View statusBar, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.head = head;
    this.imSideBar = imSideBar;
    this.ivBack = ivBack;
    this.rvContact = rvContact;
    this.statusBar = statusBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is the layout's own
    // top-level view rather than parent. Attaching is done by hand below, which means parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so when a lookup fails and the break leaves the block, id
    // still holds the id of the first missing view. For example, if head is found but imSideBar is
    // not, the exception reports R.id.imSideBar.
    missingId: {
      id = R.id.head;
      LinearLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.imSideBar;
      IMSideBar imSideBar = ViewBindings.findChildViewById(rootView, id);
      if (imSideBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rvContact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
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

      return new ActivityContactBinding((ConstraintLayout) rootView, head, imSideBar, ivBack,
          rvContact, statusBar, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
