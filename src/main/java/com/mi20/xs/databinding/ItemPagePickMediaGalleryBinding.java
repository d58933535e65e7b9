/*
 * Binds the item_page_pick_media_gallery layout, a RelativeLayout root with a PhotoView, an
 * ImageView and a VideoView. inflate builds the tree and passes it to bind. bind looks up ivImage,
 * ivPlay and video in that order and builds the binding only if all three exist. Otherwise it
 * throws with the first missing ID's resource name. Both the image and the video view are set in
 * every binding, so neither field needs a null check.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.chrisbanes.photoview.PhotoView;
import com.mi20.xs.R;

public final class ItemPagePickMediaGalleryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as PhotoView from the photoview library; the view under R.id.ivImage must be of that
   * type or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final PhotoView ivImage;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final VideoView video;

  private ItemPagePickMediaGalleryBinding(@NonNull RelativeLayout rootView,
      @NonNull PhotoView ivImage, @NonNull ImageView ivPlay, @NonNull VideoView video) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.ivPlay = ivPlay;
    this.video = video;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPagePickMediaGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is inflated without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPagePickMediaGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_page_pick_media_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPagePickMediaGalleryBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the error path with id pointing at the missing view.
    missingId: {
      id = R.id.ivImage;
      PhotoView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.ivPlay;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.video;
      VideoView video = ViewBindings.findChildViewById(rootView, id);
      if (video == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout root.
      return new ItemPagePickMediaGalleryBinding((RelativeLayout) rootView, ivImage, ivPlay, video);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
