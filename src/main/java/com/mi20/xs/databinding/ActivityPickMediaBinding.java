/*
 * Gives typed access to eight views of the activity_pick_media layout, among them a RecyclerView,
 * a ProgressBar and a DrawableTextView title from the app's own widget package. inflate builds the
 * tree and hands its root to bind. bind finds each view by id in a fixed order, then either
 * returns a complete binding or throws, naming the first missing id. Here head is held as a plain
 * ConstraintLayout, not as a nested binding.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.DrawableTextView;

public final class ActivityPickMediaBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so the view with this id must be one, or bind fails at the lookup
   * with ClassCastException.
   */
  @NonNull
  public final ConstraintLayout head;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final View statusBar;

  @NonNull
  public final TextView tvRightButton;

  /**
   * Uses the app's DrawableTextView type, so a plain TextView under this id would fail the cast in
   * bind.
   */
  @NonNull
  public final DrawableTextView tvTitle;

  /**
   * Private, so bind is the only way to build one; bind passes the views in exactly this parameter
   * order.
   */
  private ActivityPickMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout head, @NonNull ImageView ivBack, @NonNull LinearLayout llTop,
      @NonNull ProgressBar pb, @NonNull RecyclerView rv, @NonNull View statusBar,
      @NonNull TextView tvRightButton, @NonNull DrawableTextView tvTitle) {
    this.rootView = rootView;
    this.head = head;
    this.ivBack = ivBack;
    this.llTop = llTop;
    this.pb = pb;
    this.rv = rv;
    this.statusBar = statusBar;
    this.tvRightButton = tvRightButton;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while attachment waits for the check below.
    View root = inflater.inflate(R.layout.activity_pick_media, parent, false);
    // A true flag with a null parent throws a NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickMediaBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any break leaves this block and skips the return, so control reaches the throw with id set
    // to the view that failed.
    missingId: {
      id = R.id.head;
      ConstraintLayout head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.llTop;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      // The layout id is status_bar, while the field is statusBar.
      id = R.id.status_bar;
      View statusBar = ViewBindings.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }

      id = R.id.tvRightButton;
      TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRightButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      DrawableTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityPickMediaBinding((ConstraintLayout) rootView, head, ivBack, llTop, pb, rv,
          statusBar, tvRightButton, tvTitle);
    }
    // getResourceName converts the numeric id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
