/*
 * Inflates or wraps the activity_video_old layout and pairs its ConstraintLayout root with the
 * gsy_player view, typed as CustomControlVideoOld. Both inflate overloads end in bind. bind builds
 * the object only after the lookup succeeds, so a returned binding never holds a null player.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.video.CustomControlVideoOld;

public final class ActivityVideoOldBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CustomControlVideoOld gsyPlayer;

  private ActivityVideoOldBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomControlVideoOld gsyPlayer) {
    this.rootView = rootView;
    this.gsyPlayer = gsyPlayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater turn the root's layout attributes
    // into params fitting that parent without adding it, and makes inflate return the layout's own
    // root rather than the parent, which is what bind must receive.
    View root = inflater.inflate(R.layout.activity_video_old, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException, so
      // callers asking to attach must supply a parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoOldBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      id = R.id.gsy_player;
      CustomControlVideoOld gsyPlayer = ViewBindings.findChildViewById(rootView, id);
      if (gsyPlayer == null) {
        break missingId;
      }

      // The cast holds only while the layout's top element is a ConstraintLayout; any other root
      // type throws ClassCastException here.
      return new ActivityVideoOldBinding((ConstraintLayout) rootView, gsyPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
