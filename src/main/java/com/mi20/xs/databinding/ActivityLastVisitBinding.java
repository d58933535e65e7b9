/*
 * Holds typed references to the views of the activity_last_visit layout: a back image, a title
 * row, a refresh layout wrapping a list, a status bar view and a title text. Both inflate
 * overloads end in bind, and bind can also be called on a root that was inflated elsewhere. bind
 * looks up each required view in a fixed order and throws on the first one it cannot find, so any
 * instance it returns has every field set. The layout's root must be a LinearLayout, because bind
 * casts it to one.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.FocusTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityLastVisitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final FocusTextView tvTitle;

  private ActivityLastVisitBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull LinearLayout llTitle, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv, @NonNull View statusBar, @NonNull FocusTextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.llTitle = llTitle;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.statusBar = statusBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLastVisitBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree with no parent, so the root's layout params come only from the
    // layout's own attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLastVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot false makes LayoutInflater return the layout's own root rather than
    // parent. Passing parent still lets the root's layout params be generated for that parent's
    // type.
    View root = inflater.inflate(R.layout.activity_last_visit, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLastVisitBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and assigned before each lookup, so after any break
    // it still holds the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.ivBack;
      // findChildViewById searches beneath rootView and does not check rootView itself.
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      FocusTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityLastVisitBinding((LinearLayout) rootView, ivBack, llTitle, refreshLayout,
          rv, statusBar, tvTitle);
    }
    // Reached only by a break. The numeric ID is turned into its resource name for the message, so
    // a missing rv produces an error that ends in the full resource name of R.id.rv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
