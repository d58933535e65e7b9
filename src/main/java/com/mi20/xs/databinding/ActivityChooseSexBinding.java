/*
 * Binds the layout activity_choose_sex, whose root is a LinearLayout that is also exposed as
 * mainContent. bind looks up three ids in order, wraps the sex_container view in its own
 * DialogLayoutSexBinding, and throws naming the first id it cannot find.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityChooseSexBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * Same object as the root returned by getRoot; bind takes it from the root instead of looking it
   * up.
   */
  @NonNull
  public final LinearLayout mainContent;

  @NonNull
  public final DialogLayoutSexBinding sexContainer;

  @NonNull
  public final TextView tvHint;

  private ActivityChooseSexBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar,
      @NonNull LinearLayout mainContent, @NonNull DialogLayoutSexBinding sexContainer,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.mainContent = mainContent;
    this.sexContainer = sexContainer;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChooseSexBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChooseSexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_choose_sex, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChooseSexBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      // No lookup is done here because findChildViewById searches only below rootView and would
      // never return the root itself. The cast throws ClassCastException if the root is not a
      // LinearLayout.
      LinearLayout mainContent = (LinearLayout) rootView;

      id = R.id.sex_container;
      View sexContainer = ViewBindings.findChildViewById(rootView, id);
      if (sexContainer == null) {
        break missingId;
      }
      // The sexContainer field holds this nested binding, not the found view; it is built before
      // tv_hint is checked.
      DialogLayoutSexBinding binding_sexContainer = DialogLayoutSexBinding.bind(sexContainer);

      // These layout ids use underscores (sex_container, tv_hint) while the fields use camel case,
      // so search the layout for the ids, not the field names.
      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      return new ActivityChooseSexBinding((LinearLayout) rootView, ivAvatar, mainContent,
          binding_sexContainer, tvHint);
    }
    // For example, a layout lacking tv_hint passes the ivAvatar and sex_container checks and
    // leaves id at R.id.tv_hint, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
