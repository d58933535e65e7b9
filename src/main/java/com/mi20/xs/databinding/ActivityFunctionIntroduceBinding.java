/*
 * Gives typed access to the views of the activity_function_introduce layout. It has a
 * ConstraintLayout root, an included head section and three RelativeLayout containers. inflate
 * creates the tree and passes it to bind. bind checks each child in a fixed order and fails on the
 * first missing one. The head child is wrapped in its own LayoutHeadBinding, so callers reach its
 * views through head rather than through a raw View.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityFunctionIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding for the included head view. It is built in bind from the view found under
   * R.id.head.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout v11Container;

  @NonNull
  public final RelativeLayout v1Container;

  @NonNull
  public final RelativeLayout v2Container;

  private ActivityFunctionIntroduceBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutHeadBinding head, @NonNull RelativeLayout v11Container,
      @NonNull RelativeLayout v1Container, @NonNull RelativeLayout v2Container) {
    this.rootView = rootView;
    this.head = head;
    this.v11Container = v11Container;
    this.v1Container = v1Container;
    this.v2Container = v2Container;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFunctionIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFunctionIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view only on request. If attachToParent is true
    // with a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_function_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFunctionIntroduceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs only after head is known to be non-null. Any missing view inside the included layout
      // is therefore reported by LayoutHeadBinding.bind, not by the message at the end of this
      // method.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // The ID v1_1Container is stored in the field v11Container, so the underscore is dropped
      // when moving between the layout and the Java name.
      id = R.id.v1_1Container;
      RelativeLayout v11Container = ViewBindings.findChildViewById(rootView, id);
      if (v11Container == null) {
        break missingId;
      }

      id = R.id.v1Container;
      RelativeLayout v1Container = ViewBindings.findChildViewById(rootView, id);
      if (v1Container == null) {
        break missingId;
      }

      id = R.id.v2Container;
      RelativeLayout v2Container = ViewBindings.findChildViewById(rootView, id);
      if (v2Container == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivityFunctionIntroduceBinding((ConstraintLayout) rootView, binding_head,
          v11Container, v1Container, v2Container);
    }
    // id is the ID whose lookup just returned null; getResourceName turns it into a readable name
    // for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
