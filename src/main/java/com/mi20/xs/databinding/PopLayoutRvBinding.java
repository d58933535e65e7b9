/*
 * Binds the pop_layout_rv layout: a ConstraintLayout root holding one RecyclerView, popRv. inflate
 * creates the tree and passes it to bind, which looks up popRv and either returns the binding or
 * throws with that id's name.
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

public final class PopLayoutRvBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView popRv;

  private PopLayoutRvBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclerView popRv) {
    this.rootView = rootView;
    this.popRv = popRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopLayoutRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopLayoutRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params here; the root is attached only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pop_layout_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopLayoutRvBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.popRv;
      RecyclerView popRv = ViewBindings.findChildViewById(rootView, id);
      // With a single lookup, reaching the error path always means popRv is missing.
      if (popRv == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PopLayoutRvBinding((ConstraintLayout) rootView, popRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
