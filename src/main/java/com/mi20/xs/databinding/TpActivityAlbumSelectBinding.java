/*
 * Binds the album selection screen: a GridView, a progress bar, an error text and an included
 * header. The header is its own layout, so bind finds its top view by the head id and wraps it
 * with LayoutHeadBinding.bind, exposing that nested binding as head rather than a raw view. Views
 * are looked up in field order, and the first absent id is reported in a NullPointerException.
 * inflate only inflates the layout and calls bind.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class TpActivityAlbumSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final GridView gridViewAlbumSelect;

  /**
   * Holds the header's own binding, so its views are reached as head's fields; its root is the
   * view found under the head id.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ProgressBar progressBarAlbumSelect;

  @NonNull
  public final TextView textViewError;

  private TpActivityAlbumSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull GridView gridViewAlbumSelect, @NonNull LayoutHeadBinding head,
      @NonNull ProgressBar progressBarAlbumSelect, @NonNull TextView textViewError) {
    this.rootView = rootView;
    this.gridViewAlbumSelect = gridViewAlbumSelect;
    this.head = head;
    this.progressBarAlbumSelect = progressBarAlbumSelect;
    this.textViewError = textViewError;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityAlbumSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityAlbumSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated layout itself rather than parent, which the cast in bind
    // relies on; parent still shapes its layout params.
    View root = inflater.inflate(R.layout.tp_activity_album_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityAlbumSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.grid_view_album_select;
      GridView gridViewAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (gridViewAlbumSelect == null) {
        break missingId;
      }

      id = R.id.head;
      // Stored as plain View because only its wrapper is kept.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs only after head is found and before the progress bar lookup.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.progress_bar_album_select;
      ProgressBar progressBarAlbumSelect = ViewBindings.findChildViewById(rootView, id);
      if (progressBarAlbumSelect == null) {
        break missingId;
      }

      id = R.id.text_view_error;
      TextView textViewError = ViewBindings.findChildViewById(rootView, id);
      if (textViewError == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new TpActivityAlbumSelectBinding((RelativeLayout) rootView, gridViewAlbumSelect,
          binding_head, progressBarAlbumSelect, textViewError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
