/*
 * Gives typed access to the activity_help layout: a ConstraintLayout root with an included head
 * section, three ImageViews, four RelativeLayout rows, a LinearLayout, a TextView and four plain
 * View children. inflate creates the tree and passes it to bind. bind looks up all fourteen
 * children in a fixed order and fails with the name of the first missing ID. The holder is
 * immutable and keeps no state beyond these view references.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included head layout, created in bind from the view under R.id.head.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView ivFeedback;

  @NonNull
  public final ImageView ivWaiter;

  /**
   * line, line2, v1 and vBottom are typed as plain View. Only View methods are available on them
   * without a cast, and any widget type in the layout is accepted for these IDs.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayout ll;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final RelativeLayout rl3;

  @NonNull
  public final RelativeLayout rl4;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View v1;

  @NonNull
  public final View vBottom;

  /**
   * Private, so instances come only from bind after every view has been found. Several parameters
   * share a type, so their order must match the call in bind.
   */
  private ActivityHelpBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull ImageView imageView4, @NonNull ImageView ivFeedback, @NonNull ImageView ivWaiter,
      @NonNull View line, @NonNull View line2, @NonNull LinearLayout ll,
      @NonNull RelativeLayout rl1, @NonNull RelativeLayout rl2, @NonNull RelativeLayout rl3,
      @NonNull RelativeLayout rl4, @NonNull TextView tvTitle, @NonNull View v1,
      @NonNull View vBottom) {
    this.rootView = rootView;
    this.head = head;
    this.imageView4 = imageView4;
    this.ivFeedback = ivFeedback;
    this.ivWaiter = ivWaiter;
    this.line = line;
    this.line2 = line2;
    this.ll = ll;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.rl3 = rl3;
    this.rl4 = rl4;
    this.tvTitle = tvTitle;
    this.v1 = v1;
    this.vBottom = vBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachment happens below only on request, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The nested binding is built before imageView4 is checked. A missing view inside head is
      // reported by LayoutHeadBinding.bind ahead of any later view here.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.ivFeedback;
      ImageView ivFeedback = ViewBindings.findChildViewById(rootView, id);
      if (ivFeedback == null) {
        break missingId;
      }

      id = R.id.ivWaiter;
      ImageView ivWaiter = ViewBindings.findChildViewById(rootView, id);
      if (ivWaiter == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.rl1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.rl3;
      RelativeLayout rl3 = ViewBindings.findChildViewById(rootView, id);
      if (rl3 == null) {
        break missingId;
      }

      id = R.id.rl4;
      RelativeLayout rl4 = ViewBindings.findChildViewById(rootView, id);
      if (rl4 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v1;
      View v1 = ViewBindings.findChildViewById(rootView, id);
      if (v1 == null) {
        break missingId;
      }

      id = R.id.vBottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout throws ClassCastException if the layout's top element
      // is another type. Argument order must follow the constructor.
      return new ActivityHelpBinding((ConstraintLayout) rootView, binding_head, imageView4,
          ivFeedback, ivWaiter, line, line2, ll, rl1, rl2, rl3, rl4, tvTitle, v1, vBottom);
    }
    // id is the ID from the step that broke out. For example, if rl2 and v1 are both absent, rl2
    // is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
