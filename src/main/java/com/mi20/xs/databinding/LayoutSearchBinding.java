/*
 * Binds the layout_search layout: a ConstraintLayout root with three required children, add,
 * iv_search and search. inflate builds the tree and passes it to bind, which finds each child in
 * that order and throws, naming the first id it cannot find.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class LayoutSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed only as View, so the layout may use any widget class for this id without changing the
   * binding.
   */
  @NonNull
  public final View add;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final View search;

  private LayoutSearchBinding(@NonNull ConstraintLayout rootView, @NonNull View add,
      @NonNull ImageView ivSearch, @NonNull View search) {
    this.rootView = rootView;
    this.add = add;
    this.ivSearch = ivSearch;
    this.search = search;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.add;
      View add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      // The resource id is iv_search, while the field is ivSearch.
      id = R.id.iv_search;
      ImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.search;
      View search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      // All three children were found; the cast requires the layout root to be a ConstraintLayout.
      return new LayoutSearchBinding((ConstraintLayout) rootView, add, ivSearch, search);
    }
    // Reached only through a break, with id still set to the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
