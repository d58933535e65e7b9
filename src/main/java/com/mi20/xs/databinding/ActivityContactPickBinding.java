/*
 * Binds the activity_contact_pick layout, exposing its seven required child views as final fields
 * next to the ConstraintLayout root. inflate creates the tree with the inflater's attach flag off,
 * adds it to parent only when asked, then calls bind. bind resolves the ids in field order and
 * constructs the instance only when all of them are found. Otherwise it throws a
 * NullPointerException carrying the resource name of the first id that was not found.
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

public final class ActivityContactPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed ConstraintLayout here while ActivityContactBinding types its head as LinearLayout, so
   * code used by both screens cannot treat head as one type.
   */
  @NonNull
  public final ConstraintLayout head;

  @NonNull
  public final IMSideBar imSideBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final RecyclerView rvContact;

  @NonNull
  public final TextView tvRightButton;

  @NonNull
  public final TextView tvTitle;

  private ActivityContactPickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout head, @NonNull IMSideBar imSideBar, @NonNull ImageView ivBack,
      @NonNull LinearLayout llBottom, @NonNull RecyclerView rvContact,
      @NonNull TextView tvRightButton, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.head = head;
    this.imSideBar = imSideBar;
    this.ivBack = ivBack;
    this.llBottom = llBottom;
    this.rvContact = rvContact;
    this.tvRightButton = tvRightButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContactPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContactPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_contact_pick, parent, false);
    // Attached after inflating rather than through inflate's attach flag, so root stays the
    // layout's own top view that bind expects. A null parent with attachToParent true throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContactPickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order of these checks decides which id is reported: head is tested first, so a layout
      // missing both head and tvTitle reports head.
      id = R.id.head;
      ConstraintLayout head = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.rvContact;
      RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
      if (rvContact == null) {
        break missingId;
      }

      id = R.id.tvRightButton;
      TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRightButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast assumes the inflated or supplied
      // root is a ConstraintLayout.
      return new ActivityContactPickBinding((ConstraintLayout) rootView, head, imSideBar, ivBack,
          llBottom, rvContact, tvRightButton, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
