/*
 * Wraps the tp_grid_view_item_album_select layout, a FrameLayout root with an image and a name
 * label, in a typed holder. inflate builds the tree and passes it to bind, which checks for both
 * children and stops at the first missing one, throwing with its resource name. Unlike the other
 * fields, frameLayoutAlbumSelect is not looked up by id: bind stores the root itself there.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class TpGridViewItemAlbumSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same object as rootView, taken from the root cast in bind, so changes through
   * either field affect one view.
   */
  @NonNull
  public final FrameLayout frameLayoutAlbumSelect;

  @NonNull
  public final ImageView imageViewAlbumImage;

  @NonNull
  public final TextView textViewAlbumName;

  private TpGridViewItemAlbumSelectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout frameLayoutAlbumSelect, @NonNull ImageView imageViewAlbumImage,
      @NonNull TextView textViewAlbumName) {
    this.rootView = rootView;
    this.frameLayoutAlbumSelect = frameLayoutAlbumSelect;
    this.imageViewAlbumImage = imageViewAlbumImage;
    this.textViewAlbumName = textViewAlbumName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpGridViewItemAlbumSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpGridViewItemAlbumSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.tp_grid_view_item_album_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpGridViewItemAlbumSelectBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a FrameLayout throws
      // ClassCastException even when both children exist.
      FrameLayout frameLayoutAlbumSelect = (FrameLayout) rootView;

      id = R.id.image_view_album_image;
      ImageView imageViewAlbumImage = ViewBindings.findChildViewById(rootView, id);
      if (imageViewAlbumImage == null) {
        break missingId;
      }

      id = R.id.text_view_album_name;
      TextView textViewAlbumName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAlbumName == null) {
        break missingId;
      }

      return new TpGridViewItemAlbumSelectBinding((FrameLayout) rootView, frameLayoutAlbumSelect,
          imageViewAlbumImage, textViewAlbumName);
    }
    // getResourceName yields the package:type/entry form, for example a name ending in
    // id/text_view_album_name when only the label is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
