/*
 * Gives typed access to seven views of the activity_pick_media_gallery layout, including a
 * ViewPager2 and three TextViews. inflate creates the tree and passes its root to bind. bind
 * resolves every id in a fixed order and calls the private constructor only when all are found.
 * Otherwise it throws with the name of the first missing id, so an existing binding always has
 * every field set.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.mi20.xs.R;

public final class ActivityPickMediaGalleryBinding implements ViewBinding {
  /**
   * The root given to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout head;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvBottomCheck;

  @NonNull
  public final TextView tvRightButton;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as ViewPager2; a view of another type under this id makes bind throw ClassCastException
   * at the lookup.
   */
  @NonNull
  public final ViewPager2 vp;

  /**
   * Only bind calls this, with arguments in this exact order.
   */
  private ActivityPickMediaGalleryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout head, @NonNull ImageView ivBack, @NonNull LinearLayout llBottom,
      @NonNull TextView tvBottomCheck, @NonNull TextView tvRightButton, @NonNull TextView tvTitle,
      @NonNull ViewPager2 vp) {
    this.rootView = rootView;
    this.head = head;
    this.ivBack = ivBack;
    this.llBottom = llBottom;
    this.tvBottomCheck = tvBottomCheck;
    this.tvRightButton = tvRightButton;
    this.tvTitle = tvTitle;
    this.vp = vp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPickMediaGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the caller must place the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPickMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params, without attaching yet.
    View root = inflater.inflate(R.layout.activity_pick_media_gallery, parent, false);
    // Requires a non-null parent when true, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPickMediaGalleryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A break skips the return and reaches the throw, with id still holding the id that failed.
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

      id = R.id.llBottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tvBottomCheck;
      TextView tvBottomCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomCheck == null) {
        break missingId;
      }

      id = R.id.tvRightButton;
      TextView tvRightButton = ViewBindings.findChildViewById(rootView, id);
      if (tvRightButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vp;
      ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ActivityPickMediaGalleryBinding((ConstraintLayout) rootView, head, ivBack,
          llBottom, tvBottomCheck, tvRightButton, tvTitle, vp);
    }
    // The resource name of the failed id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
