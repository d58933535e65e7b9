/*
 * Wraps the activity_taglist layout so callers reach its header, divider view and tag RecyclerView
 * through typed fields instead of repeated lookups. Both inflate overloads build the view tree and
 * hand it to bind. bind resolves each required child once, in alphabetical order of id, and either
 * returns a binding rooted at the layout's ConstraintLayout or throws naming the first id it could
 * not find.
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

public final class ActivityTaglistBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds a nested binding made from the header view rather than the raw view, so the header's own
   * children are reached through it.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvDiaryTag;

  private ActivityTaglistBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull View line, @NonNull RecyclerView rvDiaryTag) {
    this.rootView = rootView;
    this.head = head;
    this.line = line;
    this.rvDiaryTag = rvDiaryTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaglistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaglistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so its layout parameters apply to the root; passing false stops
    // the inflater from attaching it, leaving that to the addView below, which needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_taglist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaglistBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header is bound before the remaining lookups run, and any exception from that call
      // propagates out unchanged.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rvDiaryTag;
      RecyclerView rvDiaryTag = ViewBindings.findChildViewById(rootView, id);
      if (rvDiaryTag == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ActivityTaglistBinding((ConstraintLayout) rootView, binding_head, line,
          rvDiaryTag);
    }
    // For example, with both line and rvDiaryTag absent the message names line, the earlier
    // lookup, as a package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
