/*
 * Binds the crop screen: a CropImageView and an included done/cancel bar. bind finds the crop
 * view, then the bar's root by the done_cancel_bar id. It wraps that root with
 * TpCropLayoutDoneCancelBinding.bind and stores the nested binding, so the bar's views are reached
 * through doneCancelBar. A missing view stops bind with a NullPointerException naming its id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.media.com.soundcloud.android.crop.CropImageView;

public final class TpCropActivityCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImage;

  /**
   * A nested binding, not a view; its root is the view found under done_cancel_bar.
   */
  @NonNull
  public final TpCropLayoutDoneCancelBinding doneCancelBar;

  private TpCropActivityCropBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView cropImage, @NonNull TpCropLayoutDoneCancelBinding doneCancelBar) {
    this.rootView = rootView;
    this.cropImage = cropImage;
    this.doneCancelBar = doneCancelBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TpCropActivityCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TpCropActivityCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the inflated layout rather than parent, so bind sees the
    // RelativeLayout it casts to.
    View root = inflater.inflate(R.layout.tp_crop__activity_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TpCropActivityCropBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.crop_image;
      // A view with this id but of another class fails here with ClassCastException.
      CropImageView cropImage = ViewBindings.findChildViewById(rootView, id);
      if (cropImage == null) {
        break missingId;
      }

      id = R.id.done_cancel_bar;
      View doneCancelBar = ViewBindings.findChildViewById(rootView, id);
      if (doneCancelBar == null) {
        break missingId;
      }
      // Called only after the null check above, so it never receives a null view.
      TpCropLayoutDoneCancelBinding binding_doneCancelBar = TpCropLayoutDoneCancelBinding.bind(doneCancelBar);

      return new TpCropActivityCropBinding((RelativeLayout) rootView, cropImage,
          binding_doneCancelBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
