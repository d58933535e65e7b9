/*
 * Gives typed, final references to the views of the activity_mine_edit_text layout: an EditText,
 * an ImageView, a plain View named line, three TextViews and a nested LayoutHeadBinding. The
 * inflate overloads create the tree and pass its root to bind. bind resolves each id in order and
 * builds the instance only if none is missing; otherwise it throws a NullPointerException carrying
 * the absent id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityMineEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView ivClear;

  @NonNull
  public final View line;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvTip1;

  @NonNull
  public final TextView tvTip2;

  private ActivityMineEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etSearch, @NonNull LayoutHeadBinding head, @NonNull ImageView ivClear,
      @NonNull View line, @NonNull TextView tvSecondTitle, @NonNull TextView tvTip1,
      @NonNull TextView tvTip2) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.head = head;
    this.ivClear = ivClear;
    this.line = line;
    this.tvSecondTitle = tvSecondTitle;
    this.tvTip1 = tvTip1;
    this.tvTip2 = tvTip2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here only supplies layout parameters; attaching happens below and needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mine_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is etSearch, head, ivClear, line, tvSecondTitle, tvTip1, tvTip2, and the
   * first null ends the search, so a missing tvTip1 is reported even if tvTip2 is also absent.
   */
  @NonNull
  public static ActivityMineEditTextBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.etSearch;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The head view is wrapped at once, so the field holds the nested binding, and any failure
      // inside it surfaces before ivClear is looked up.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.ivClear;
      ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      // line is requested only as View, so any view type under that id satisfies the lookup.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.tvSecondTitle;
      TextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = R.id.tvTip1;
      TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip1 == null) {
        break missingId;
      }

      id = R.id.tvTip2;
      TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
      if (tvTip2 == null) {
        break missingId;
      }

      // Casting to ConstraintLayout fails with ClassCastException if the layout's root is another
      // type.
      return new ActivityMineEditTextBinding((ConstraintLayout) rootView, etSearch, binding_head,
          ivClear, line, tvSecondTitle, tvTip1, tvTip2);
    }
    // getResourceName reports the id as package:type/entry, for example ending in id/etSearch when
    // etSearch is the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
