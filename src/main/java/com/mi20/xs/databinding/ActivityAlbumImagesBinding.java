/*
 * Wraps the activity_album_images layout in a holder with fields for a header binding, a progress
 * bar and a RecyclerView. Inflation always goes through bind, which checks the three children in
 * order and reports the first missing one by resource name in a NullPointerException.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityAlbumImagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ProgressBar pb;

  @NonNull
  public final RecyclerView rvImages;

  private ActivityAlbumImagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutHeadBinding head, @NonNull ProgressBar pb, @NonNull RecyclerView rvImages) {
    this.rootView = rootView;
    this.head = head;
    this.pb = pb;
    this.rvImages = rvImages;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_album_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumImagesBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // The id is set before each lookup, so a break leaves it pointing at the missing view. With pb
    // and rvImages both absent, only pb is reported.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Built only after head passed its null check.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      // Reached when head, pb and rvImages were all found. A root that is not a ConstraintLayout
      // makes this cast throw.
      return new ActivityAlbumImagesBinding((ConstraintLayout) rootView, binding_head, pb,
          rvImages);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
