/*
 * Wraps the skin layout, exposing its background container and the included head section as a
 * nested binding. Both inflate overloads end in bind, which checks bgContainer and then head. It
 * builds the head's own binding before assembling the outer one and throws on the first missing
 * ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Binding for R.layout.activity_skin. Its root is a LinearLayout, and getRoot returns that type.
 */
public final class ActivitySkinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout bgContainer;

  /**
   * A nested binding rather than a View, so the head's children are reached through it instead of
   * through this class.
   */
  @NonNull
  public final LayoutHeadBinding head;

  /**
   * Reached only from bind, with every argument already resolved.
   */
  private ActivitySkinBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bgContainer,
      @NonNull LayoutHeadBinding head) {
    this.rootView = rootView;
    this.bgContainer = bgContainer;
    this.head = head;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySkinBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root is not attached anywhere until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySkinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is always false here. The manual addView below keeps the return value as the layout
    // root, which bind needs.
    View root = inflater.inflate(R.layout.activity_skin, parent, false);
    // Requires a non-null parent when true; otherwise addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySkinBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // Lookup order is bgContainer, then head. If both are missing, only bgContainer is reported.
    missingId: {
      id = R.id.bgContainer;
      RelativeLayout bgContainer = ViewBindings.findChildViewById(rootView, id);
      if (bgContainer == null) {
        break missingId;
      }

      // head is looked up as a plain View and passed whole to LayoutHeadBinding.bind, which
      // resolves its children.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The nested bind runs only once the head view exists, and before the outer binding is
      // constructed.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivitySkinBinding((LinearLayout) rootView, bgContainer, binding_head);
    }
    // id holds whichever lookup failed last before the break, and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
