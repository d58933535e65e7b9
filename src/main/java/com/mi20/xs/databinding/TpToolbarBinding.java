/*
 * Wraps the tp_toolbar layout, whose root is itself an AppCompat Toolbar with no children bound,
 * in a typed holder. inflate builds the tree, and bind only checks and casts the root.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.mi20.xs.R;

public final class TpToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private TpToolbarBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static TpToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.tp_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpToolbarBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only guard. A root that is not a Toolbar
    // throws ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new TpToolbarBinding((Toolbar) rootView);
  }
}
