/*
 * Binds the activity_notify layout. inflate creates the view tree, and bind finds the head,
 * hubContainer and hubSwitch views under a ConstraintLayout root and stores them in final fields.
 * The head view is wrapped in a LayoutHeadBinding, so callers reach its children through the head
 * field. A missing view makes bind throw instead of returning a partial binding.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityNotifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout hubContainer;

  @NonNull
  public final Switch hubSwitch;

  private ActivityNotifyBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull RelativeLayout hubContainer, @NonNull Switch hubSwitch) {
    this.rootView = rootView;
    this.head = head;
    this.hubContainer = hubContainer;
    this.hubSwitch = hubSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent but not attached; attaching happens below only when asked, and then
    // parent must not be null.
    View root = inflater.inflate(R.layout.activity_notify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotifyBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.head;
      // head is fetched as a plain View because it is only used to build the nested binding.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The nested binding is built as soon as head is found, before the remaining lookups, and
      // the constructor receives it instead of the raw view.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.hubContainer;
      RelativeLayout hubContainer = ViewBindings.findChildViewById(rootView, id);
      if (hubContainer == null) {
        break missingId;
      }

      id = R.id.hubSwitch;
      Switch hubSwitch = ViewBindings.findChildViewById(rootView, id);
      if (hubSwitch == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with any other root type fails here with
      // ClassCastException.
      return new ActivityNotifyBinding((ConstraintLayout) rootView, binding_head, hubContainer,
          hubSwitch);
    }
    // The name comes from the id assigned last, which is the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
