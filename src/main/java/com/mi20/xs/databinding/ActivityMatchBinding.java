/*
 * Gives typed access to every view in the activity_match layout: a dual-thumb seek bar, a nested
 * header binding, a list, and eleven text views. The two inflate overloads share one path,
 * inflating the layout detached, optionally adding it to a parent, and passing the root to bind.
 * bind resolves each view by ID in a fixed order, wrapping the header view in its own binding
 * along the way. The first missing view stops the process with an exception naming its ID, so any
 * returned instance holds non-null values in every field. The root is cast to ConstraintLayout.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.DoubleSlideSeekBar;

public final class ActivityMatchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up under the resource ID double_slide_with_rule, whose snake case becomes this
   * camel-case field name.
   */
  @NonNull
  public final DoubleSlideSeekBar doubleSlideWithRule;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvAge;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvLocationTag;

  @NonNull
  public final TextView tvOpen;

  @NonNull
  public final TextView tvSexy;

  @NonNull
  public final TextView tvSexyTag;

  @NonNull
  public final TextView tvSexyTagM;

  @NonNull
  public final TextView tvSexyTagW;

  @NonNull
  public final TextView tvTag;

  @NonNull
  public final TextView tvTag1;

  private ActivityMatchBinding(@NonNull ConstraintLayout rootView,
      @NonNull DoubleSlideSeekBar doubleSlideWithRule, @NonNull LayoutHeadBinding head,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvAge, @NonNull TextView tvConfirm,
      @NonNull TextView tvLocation, @NonNull TextView tvLocationTag, @NonNull TextView tvOpen,
      @NonNull TextView tvSexy, @NonNull TextView tvSexyTag, @NonNull TextView tvSexyTagM,
      @NonNull TextView tvSexyTagW, @NonNull TextView tvTag, @NonNull TextView tvTag1) {
    this.rootView = rootView;
    this.doubleSlideWithRule = doubleSlideWithRule;
    this.head = head;
    this.recyclerView = recyclerView;
    this.tvAge = tvAge;
    this.tvConfirm = tvConfirm;
    this.tvLocation = tvLocation;
    this.tvLocationTag = tvLocationTag;
    this.tvOpen = tvOpen;
    this.tvSexy = tvSexy;
    this.tvSexyTag = tvSexyTag;
    this.tvSexyTagM = tvSexyTagM;
    this.tvSexyTagW = tvSexyTagW;
    this.tvTag = tvTag;
    this.tvTag1 = tvTag1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params are generated from a parent for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the root's layout params match parent's type,
    // while the call still returns the layout's root.
    View root = inflater.inflate(R.layout.activity_match, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchBinding bind(@NonNull View rootView) {
    // Assigned before each of the fourteen lookups. A break leaves it pointing at the view that
    // was not found.
    int id;
    // The labeled block lets every failed lookup jump to the single shared error path below
    // instead of repeating the throw.
    missingId: {
      id = R.id.double_slide_with_rule;
      // findChildViewById searches the descendants of rootView. A view outside that subtree counts
      // as missing.
      DoubleSlideSeekBar doubleSlideWithRule = ViewBindings.findChildViewById(rootView, id);
      if (doubleSlideWithRule == null) {
        break missingId;
      }

      id = R.id.head;
      // Taken as a plain View because LayoutHeadBinding.bind does the typed work for the included
      // header.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Building the nested binding here means a failure inside the header surfaces before any of
      // the later text views are checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvAge;
      TextView tvAge = ViewBindings.findChildViewById(rootView, id);
      if (tvAge == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvLocationTag;
      TextView tvLocationTag = ViewBindings.findChildViewById(rootView, id);
      if (tvLocationTag == null) {
        break missingId;
      }

      id = R.id.tvOpen;
      TextView tvOpen = ViewBindings.findChildViewById(rootView, id);
      if (tvOpen == null) {
        break missingId;
      }

      id = R.id.tvSexy;
      TextView tvSexy = ViewBindings.findChildViewById(rootView, id);
      if (tvSexy == null) {
        break missingId;
      }

      id = R.id.tvSexyTag;
      TextView tvSexyTag = ViewBindings.findChildViewById(rootView, id);
      if (tvSexyTag == null) {
        break missingId;
      }

      id = R.id.tvSexyTagM;
      TextView tvSexyTagM = ViewBindings.findChildViewById(rootView, id);
      if (tvSexyTagM == null) {
        break missingId;
      }

      id = R.id.tvSexyTagW;
      TextView tvSexyTagW = ViewBindings.findChildViewById(rootView, id);
      if (tvSexyTagW == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tvTag1;
      TextView tvTag1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTag1 == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout, and it throws ClassCastException
      // otherwise. The argument order must match the private constructor's parameters one for one.
      return new ActivityMatchBinding((ConstraintLayout) rootView, doubleSlideWithRule,
          binding_head, recyclerView, tvAge, tvConfirm, tvLocation, tvLocationTag, tvOpen, tvSexy,
          tvSexyTag, tvSexyTagM, tvSexyTagW, tvTag, tvTag1);
    }
    // Only the first gap in lookup order is reported. For example, if tvSexyTagM and tvTag1 are
    // both absent, the break at tvSexyTagM leaves id set to R.id.tvSexyTagM, and the message names
    // that resource alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
