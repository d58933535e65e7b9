/*
 * Wraps the view_map_location_pop layout, a RelativeLayout root with a LinearLayout userHeader and
 * a TextView userNumber, in a typed holder. inflate creates the tree and passes it to bind, which
 * finds both children by id. It stops at the first missing one and throws with its resource name.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ViewMapLocationPopBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout userHeader;

  @NonNull
  public final TextView userNumber;

  private ViewMapLocationPopBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout userHeader, @NonNull TextView userNumber) {
    this.rootView = rootView;
    this.userHeader = userHeader;
    this.userNumber = userNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMapLocationPopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMapLocationPopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root parent-specific layout params, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.view_map_location_pop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMapLocationPopBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // The break skips the constructor, so no partly filled binding is ever built, and id still
    // holds whichever lookup failed.
    missingId: {
      id = R.id.userHeader;
      LinearLayout userHeader = ViewBindings.findChildViewById(rootView, id);
      if (userHeader == null) {
        break missingId;
      }

      id = R.id.userNumber;
      TextView userNumber = ViewBindings.findChildViewById(rootView, id);
      if (userNumber == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise the cast throws ClassCastException.
      return new ViewMapLocationPopBinding((RelativeLayout) rootView, userHeader, userNumber);
    }
    // For a missing userNumber, getResourceName gives a name ending in id/userNumber, which is
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
