/*
 * Wraps the tp_grid_view_item_image_select layout, a FrameLayout root with an ImageView and a
 * plain View named viewAlpha, in a typed holder. inflate creates the tree and hands it to bind,
 * which requires both children by id. It throws NullPointerException naming the first one that is
 * absent.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class TpGridViewItemImageSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageViewImageSelect;

  /**
   * This field is typed only as View, so bind accepts a view of any class with this id.
   */
  @NonNull
  public final View viewAlpha;

  private TpGridViewItemImageSelectBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imageViewImageSelect, @NonNull View viewAlpha) {
    this.rootView = rootView;
    this.imageViewImageSelect = imageViewImageSelect;
    this.viewAlpha = viewAlpha;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpGridViewItemImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpGridViewItemImageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent informs the layout params, but attaching happens below; attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.tp_grid_view_item_image_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpGridViewItemImageSelectBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // Lookups stop at the first failure: if image_view_image_select is absent, view_alpha is not
    // checked.
    missingId: {
      id = R.id.image_view_image_select;
      ImageView imageViewImageSelect = ViewBindings.findChildViewById(rootView, id);
      if (imageViewImageSelect == null) {
        break missingId;
      }

      id = R.id.view_alpha;
      View viewAlpha = ViewBindings.findChildViewById(rootView, id);
      if (viewAlpha == null) {
        break missingId;
      }

      // The cast happens after both lookups, so a root that is not a FrameLayout fails with
      // ClassCastException only once both children are found.
      return new TpGridViewItemImageSelectBinding((FrameLayout) rootView, imageViewImageSelect,
          viewAlpha);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
