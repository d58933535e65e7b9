/*
 * Wraps the activity_bg layout in a holder with two children: a header, bound through
 * LayoutHeadWhiteBinding rather than LayoutHeadBinding, and a RecyclerView. Both inflate methods
 * end in bind, which fails with a NullPointerException naming the first missing ID.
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

public final class ActivityBgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadWhiteBinding head;

  @NonNull
  public final RecyclerView rv;

  private ActivityBgBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutHeadWhiteBinding head, @NonNull RecyclerView rv) {
    this.rootView = rootView;
    this.head = head;
    this.rv = rv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBgBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // This header uses LayoutHeadWhiteBinding, so the view under R.id.head must suit that
      // binding and not LayoutHeadBinding.
      LayoutHeadWhiteBinding binding_head = LayoutHeadWhiteBinding.bind(head);

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // Reached only when head and rv both exist. The root is cast to ConstraintLayout, so a
      // layout with another root type throws here.
      return new ActivityBgBinding((ConstraintLayout) rootView, binding_head, rv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
