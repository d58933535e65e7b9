/*
 * Binds a layout whose root is itself its only view, a TextView, so rootView and tvBroadcast end
 * up as the same object and no id lookup is needed.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.mi20.xs.R;

public final class StarSocietyBroadcastLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvBroadcast;

  private StarSocietyBroadcastLayoutBinding(@NonNull TextView rootView,
      @NonNull TextView tvBroadcast) {
    this.rootView = rootView;
    this.tvBroadcast = tvBroadcast;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static StarSocietyBroadcastLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StarSocietyBroadcastLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.star_society_broadcast_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StarSocietyBroadcastLayoutBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null root would slip past the casts
    // below and yield a binding whose fields are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView fails here with ClassCastException.
    TextView tvBroadcast = (TextView) rootView;

    return new StarSocietyBroadcastLayoutBinding((TextView) rootView, tvBroadcast);
  }
}
