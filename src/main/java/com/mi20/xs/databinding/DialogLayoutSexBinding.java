/*
 * Holds typed references to two ConstraintLayout containers and their image and text children,
 * plus a save TextView. The inflate overloads end in bind. bind resolves boyContainer,
 * girlContainer, ivBoy, ivGirl, save, tvBoy and tvGirl in that order and throws naming the first
 * ID not found, so nothing is built from a partial layout.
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

import com.mi20.xs.R;

/**
 * Binding for R.layout.dialog_layout_sex, the sex picker that ActivityChooseSexBinding includes as
 * sexContainer and that DialogUtil also inflates on its own.
 */
public final class DialogLayoutSexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Paired with girlContainer; ivBoy/ivGirl and tvBoy/tvGirl follow the same pairing.
   */
  @NonNull
  public final ConstraintLayout boyContainer;

  @NonNull
  public final ConstraintLayout girlContainer;

  @NonNull
  public final ImageView ivBoy;

  @NonNull
  public final ImageView ivGirl;

  @NonNull
  public final TextView save;

  @NonNull
  public final TextView tvBoy;

  @NonNull
  public final TextView tvGirl;

  /**
   * Positional parameters with repeated types: two ConstraintLayouts, two ImageViews and three
   * TextViews. Swapping ivBoy with ivGirl, or tvBoy with tvGirl, at the call in bind would compile
   * and bind the opposite side.
   */
  private DialogLayoutSexBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout boyContainer, @NonNull ConstraintLayout girlContainer,
      @NonNull ImageView ivBoy, @NonNull ImageView ivGirl, @NonNull TextView save,
      @NonNull TextView tvBoy, @NonNull TextView tvGirl) {
    this.rootView = rootView;
    this.boyContainer = boyContainer;
    this.girlContainer = girlContainer;
    this.ivBoy = ivBoy;
    this.ivGirl = ivGirl;
    this.save = save;
    this.tvBoy = tvBoy;
    this.tvGirl = tvGirl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLayoutSexBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach; the returned root is free to be placed by the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLayoutSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. Attaching happens by hand below, so bind always receives the
    // LinearLayout root rather than the parent.
    View root = inflater.inflate(R.layout.dialog_layout_sex, parent, false);
    // A true flag with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLayoutSexBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // Example: if ivGirl and save are both missing, the break happens at ivGirl, and only its ID
    // appears in the message.
    missingId: {
      id = R.id.boyContainer;
      ConstraintLayout boyContainer = ViewBindings.findChildViewById(rootView, id);
      if (boyContainer == null) {
        break missingId;
      }

      id = R.id.girlContainer;
      ConstraintLayout girlContainer = ViewBindings.findChildViewById(rootView, id);
      if (girlContainer == null) {
        break missingId;
      }

      id = R.id.ivBoy;
      ImageView ivBoy = ViewBindings.findChildViewById(rootView, id);
      if (ivBoy == null) {
        break missingId;
      }

      id = R.id.ivGirl;
      ImageView ivGirl = ViewBindings.findChildViewById(rootView, id);
      if (ivGirl == null) {
        break missingId;
      }

      // save is a TextView, found between the image and text pairs in the lookup order.
      id = R.id.save;
      TextView save = ViewBindings.findChildViewById(rootView, id);
      if (save == null) {
        break missingId;
      }

      id = R.id.tvBoy;
      TextView tvBoy = ViewBindings.findChildViewById(rootView, id);
      if (tvBoy == null) {
        break missingId;
      }

      id = R.id.tvGirl;
      TextView tvGirl = ViewBindings.findChildViewById(rootView, id);
      if (tvGirl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new DialogLayoutSexBinding((LinearLayout) rootView, boyContainer, girlContainer, ivBoy,
          ivGirl, save, tvBoy, tvGirl);
    }
    // Converts the failing ID to its package:id/name string for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
