/*
 * Holds typed references to the views of the activity_search layout, such as the search field, the
 * tab views, a refresh layout and a list. An instance comes either from inflate, which inflates
 * the layout and hands its root to bind, or from bind on an existing root. bind looks up the
 * twelve children in a fixed order and creates the object only when every one is present, so each
 * public field is non-null once an instance exists. A missing child stops the lookup at once with
 * an exception naming its id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * activity_search.xml
 */
public final class ActivitySearchBinding implements ViewBinding {

  /**
   * getRoot returns this field; bind casts the root to ConstraintLayout only after every child
   * lookup has passed, so a root of another class fails with ClassCastException rather than the
   * missing-view message.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final EditText etSearch;

  @NonNull public final ImageView ivClear;

  @NonNull public final ImageView ivSearch;

  @NonNull public final ImageView ivStart;

  @NonNull public final View line;

  @NonNull public final LinearLayout ll;

  @NonNull public final SmartRefreshLayout refreshLayout;

  @NonNull public final RecyclerView rv;

  @NonNull public final View statusBar;

  @NonNull public final Group tabGroup;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final TextView tvConfirm;

  private ActivitySearchBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageView ivClear, @NonNull ImageView ivSearch, @NonNull ImageView ivStart,
      @NonNull View line, @NonNull LinearLayout ll, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull RecyclerView rv, @NonNull View statusBar, @NonNull Group tabGroup,
      @NonNull TabLayout tabLayout, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivClear = ivClear;
    this.ivSearch = ivSearch;
    this.ivStart = ivStart;
    this.line = line;
    this.ll = ll;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.statusBar = statusBar;
    this.tabGroup = tabGroup;
    this.tabLayout = tabLayout;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag stays false so that it returns the inflated root instead of
    // parent, and bind receives the right view; attaching, when asked, is done by addView, which
    // requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first null, so only one missing id is reported
    // even when several are absent.
    missingId: {
      id = R.id.etSearch;
      // findChildViewById returns the found child cast to the variable's type, so a child with
      // this id but a different class, for example a TextView, fails with ClassCastException
      // instead of the missing-view exception.
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // The resource id is iv_search while the field is ivSearch, so a failure here is reported
      // under iv_search, not the field name.
      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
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

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      // Like iv_search, the ids refresh_layout and status_bar differ from their camelCase field
      // names, and error messages use the resource form.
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

      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tabGroup;
      Group tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      return new ActivitySearchBinding((ConstraintLayout) rootView, etSearch, ivClear, ivSearch,
          ivStart, line, ll, refreshLayout, rv, statusBar, tabGroup, tabLayout, tvConfirm);
    }
    // getResourceName turns the failing int id into its package:type/entry form, so when only
    // tvConfirm is absent the message ends in id/tvConfirm; the exception type is
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
