/*
 * Binds the image selection screen: a RecyclerView for the images, an included header and a
 * progress bar. The list field is typed RecyclerView although its id and name say grid view, so
 * RecyclerView methods apply to it, not GridView ones. bind finds the three views in order and
 * wraps the header with LayoutHeadBinding.bind. It throws NullPointerException naming the first
 * absent id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class TpActivityImageSelectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView gridViewImageSelect;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ProgressBar progressBarImageSelect;

  private TpActivityImageSelectBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView gridViewImageSelect, @NonNull LayoutHeadBinding head,
      @NonNull ProgressBar progressBarImageSelect) {
    this.rootView = rootView;
    this.gridViewImageSelect = gridViewImageSelect;
    this.head = head;
    this.progressBarImageSelect = progressBarImageSelect;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpActivityImageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpActivityImageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root itself, not parent, which bind casts to
    // RelativeLayout; attaching happens below only when asked.
    View root = inflater.inflate(R.layout.tp_activity_image_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpActivityImageSelectBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.grid_view_image_select;
      // A view with this id that is not a RecyclerView fails with ClassCastException here rather
      // than returning null.
      RecyclerView gridViewImageSelect = ViewBindings.findChildViewById(rootView, id);
      if (gridViewImageSelect == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The nested binding is made as soon as head is found, so the head field holds a wrapper
      // instead of the header view.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.progress_bar_image_select;
      ProgressBar progressBarImageSelect = ViewBindings.findChildViewById(rootView, id);
      if (progressBarImageSelect == null) {
        break missingId;
      }

      return new TpActivityImageSelectBinding((RelativeLayout) rootView, gridViewImageSelect,
          binding_head, progressBarImageSelect);
    }
    // id still holds the failed lookup's value here, turned into its package:type/name form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
