/*
 * Binds the layout activity_chat_menu in the same way: inflate builds the tree, bind checks
 * thirteen ids in a fixed order, and the private constructor stores the results. Unlike the plain
 * view fields, head holds a LayoutHeadBinding built from the view found under the head id, so this
 * binding owns a second binding for an included part of the tree. Any missing id, head included,
 * stops bind with an exception that names that id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityChatMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout blockContainer;

  @NonNull
  public final Switch blockSwitch;

  @NonNull
  public final RelativeLayout careContainer;

  @NonNull
  public final Switch careSwitch;

  @NonNull
  public final RelativeLayout dndContainer;

  @NonNull
  public final Switch dndSwitch;

  /**
   * Holds the binding built from the head view, not the view itself.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout removeContainer;

  @NonNull
  public final RelativeLayout reportListContainer;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final Switch topSwitch;

  /**
   * Private; only bind calls it, after all thirteen lookups have succeeded.
   */
  private ActivityChatMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout blockContainer, @NonNull Switch blockSwitch,
      @NonNull RelativeLayout careContainer, @NonNull Switch careSwitch,
      @NonNull RelativeLayout dndContainer, @NonNull Switch dndSwitch, @NonNull LayoutHeadBinding head,
      @NonNull ImageView ivAdd, @NonNull ImageView ivAvatar,
      @NonNull RelativeLayout removeContainer, @NonNull RelativeLayout reportListContainer,
      @NonNull RelativeLayout topContainer, @NonNull Switch topSwitch) {
    this.rootView = rootView;
    this.blockContainer = blockContainer;
    this.blockSwitch = blockSwitch;
    this.careContainer = careContainer;
    this.careSwitch = careSwitch;
    this.dndContainer = dndContainer;
    this.dndSwitch = dndSwitch;
    this.head = head;
    this.ivAdd = ivAdd;
    this.ivAvatar = ivAvatar;
    this.removeContainer = removeContainer;
    this.reportListContainer = reportListContainer;
    this.topContainer = topContainer;
    this.topSwitch = topSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChatMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChatMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters; the add is done separately so that bind gets
    // the layout root. Attaching with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_chat_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChatMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Labeled block: a break leaves id set to the first id not found, for the message built after
    // the block.
    missingId: {
      id = R.id.blockContainer;
      RelativeLayout blockContainer = ViewBindings.findChildViewById(rootView, id);
      if (blockContainer == null) {
        break missingId;
      }

      id = R.id.blockSwitch;
      Switch blockSwitch = ViewBindings.findChildViewById(rootView, id);
      if (blockSwitch == null) {
        break missingId;
      }

      id = R.id.careContainer;
      RelativeLayout careContainer = ViewBindings.findChildViewById(rootView, id);
      if (careContainer == null) {
        break missingId;
      }

      id = R.id.careSwitch;
      Switch careSwitch = ViewBindings.findChildViewById(rootView, id);
      if (careSwitch == null) {
        break missingId;
      }

      id = R.id.dndContainer;
      RelativeLayout dndContainer = ViewBindings.findChildViewById(rootView, id);
      if (dndContainer == null) {
        break missingId;
      }

      id = R.id.dndSwitch;
      Switch dndSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dndSwitch == null) {
        break missingId;
      }

      id = R.id.head;
      // Looked up as a plain View because only the nested binding needs a narrower type. The null
      // check runs before the nested bind, so a missing head is reported under the head id.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so the nested binding is built even when a later id
      // such as ivAdd turns out to be missing and the whole call throws.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.removeContainer;
      RelativeLayout removeContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeContainer == null) {
        break missingId;
      }

      id = R.id.reportListContainer;
      RelativeLayout reportListContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportListContainer == null) {
        break missingId;
      }

      id = R.id.topContainer;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.topSwitch;
      Switch topSwitch = ViewBindings.findChildViewById(rootView, id);
      if (topSwitch == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after every
      // lookup has passed.
      return new ActivityChatMenuBinding((ConstraintLayout) rootView, blockContainer, blockSwitch,
          careContainer, careSwitch, dndContainer, dndSwitch, binding_head, ivAdd, ivAvatar,
          removeContainer, reportListContainer, topContainer, topSwitch);
    }
    // Example: with dndSwitch missing, the first five checks pass, id stays R.id.dndSwitch, and
    // the message ends with its resource name, ending in id/dndSwitch.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
