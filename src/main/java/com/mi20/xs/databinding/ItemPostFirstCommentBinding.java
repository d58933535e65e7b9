/*
 * Gives typed access to the item_post_first_comment layout. inflate builds the view tree and hands
 * it to bind, which finds the two children line and tvOpen under the ConstraintLayout root. If
 * either is missing, it throws an exception naming the first id it cannot find.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ItemPostFirstCommentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvOpen;

  private ItemPostFirstCommentBinding(@NonNull ConstraintLayout rootView, @NonNull View line,
      @NonNull TextView tvOpen) {
    this.rootView = rootView;
    this.line = line;
    this.tvOpen = tvOpen;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostFirstCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostFirstCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_post_first_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostFirstCommentBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the failing lookup, which the code after the block turns into the
    // message; line is checked before tvOpen, so if both are missing only line is named.
    missingId: {
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout, else this cast throws ClassCastException.
      return new ItemPostFirstCommentBinding((ConstraintLayout) rootView, line, tvOpen);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
