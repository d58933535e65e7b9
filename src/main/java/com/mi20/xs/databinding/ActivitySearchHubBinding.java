/*
 * Holds typed references to the views of the activity_search_hub layout: a search field, its clear
 * and start icons, a confirm label, a refresh layout wrapping a list, and background and spacer
 * views. inflate creates the hierarchy and passes its root to bind, and bind may also be called on
 * a root inflated elsewhere. bind finds the nine children in a fixed order and constructs the
 * object only if all exist, so every public field is non-null after construction. The first absent
 * child ends the process with an exception naming its id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.legacy.widget.Space;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * activity_search_hub.xml
 */
public final class ActivitySearchHubBinding implements ViewBinding {

  @NonNull private final ConstraintLayout rootView;

  @NonNull public final EditText etSearch;

  @NonNull public final ImageView ivClear;

  @NonNull public final ImageView ivStart;

  @NonNull public final View line;

  @NonNull public final SmartRefreshLayout refreshLayout;

  @NonNull public final RecyclerView rv;

  /**
   * This is the androidx.legacy Space class, and bind casts the found child to it, so the layout's
   * element under the space id must be of that class.
   */
  @NonNull public final Space space;

  @NonNull public final TextView tvConfirm;

  @NonNull public final View vHeadBg;

  private ActivitySearchHubBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivClear, @NonNull ImageView ivStart, @NonNull View line,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv, @NonNull Space space,
      @NonNull TextView tvConfirm, @NonNull View vHeadBg) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivStart = ivStart;
    this.line = line;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.space = space;
    this.tvConfirm = tvConfirm;
    this.vHeadBg = vHeadBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchHubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchHubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root rather than parent, which is what
    // bind expects; a given parent still provides layout params, and attachToParent true needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_search_hub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchHubBinding bind(@NonNull View rootView) {
    // Each id is stored before its lookup, so a break leaves id on the child that failed; if
    // etSearch through space are found but tvConfirm is not, the message names tvConfirm.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.ivStart;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The resource id refresh_layout differs from the field refreshLayout, so failures here show
      // the snake_case name.
      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.space;
      Space space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.vHeadBg;
      View vHeadBg = ViewBindings.findChildViewById(rootView, id);
      if (vHeadBg == null) {
        break missingId;
      }

      // Arguments must match the constructor's parameter order; line and vHeadBg are both View and
      // several children are ImageView, so swapping two of them would still compile yet bind the
      // wrong views.
      return new ActivitySearchHubBinding((ConstraintLayout) rootView, etSearch, ivClear, ivStart,
          line, refreshLayout, rv, space, tvConfirm, vHeadBg);
    }
    // The message carries the resource name, not the int id, so a failure is readable in logs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
