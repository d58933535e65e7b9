/*
 * Binds the activity_ty layout: a Switch, two RelativeLayout containers, a TextView and an
 * included header exposed as its own binding, under a ConstraintLayout root. The inflate overloads
 * build the tree and pass it to bind. bind resolves the five children in alphabetical order of id,
 * turning the header view into a LayoutHeadBinding along the way, and throws naming the first id
 * it cannot find.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityTyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as the framework android.widget.Switch, so the layout must use that class under this id
   * or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final Switch autoUpdateSwitch;

  @NonNull
  public final RelativeLayout blackListContainer;

  /**
   * A nested binding built from the header view, so the header's children are reached through head
   * rather than through this class.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final TextView tvClear;

  private ActivityTyBinding(@NonNull ConstraintLayout rootView, @NonNull Switch autoUpdateSwitch,
      @NonNull RelativeLayout blackListContainer, @NonNull LayoutHeadBinding head,
      @NonNull RelativeLayout phoneContainer, @NonNull TextView tvClear) {
    this.rootView = rootView;
    this.autoUpdateSwitch = autoUpdateSwitch;
    this.blackListContainer = blackListContainer;
    this.head = head;
    this.phoneContainer = phoneContainer;
    this.tvClear = tvClear;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by the addView below, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.autoUpdateSwitch;
      Switch autoUpdateSwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoUpdateSwitch == null) {
        break missingId;
      }

      id = R.id.blackListContainer;
      RelativeLayout blackListContainer = ViewBindings.findChildViewById(rootView, id);
      if (blackListContainer == null) {
        break missingId;
      }

      id = R.id.head;
      // The header is found as a plain View because it is converted into a binding on the next
      // step rather than stored directly.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Nothing here catches exceptions, so any failure inside the nested bind propagates out of
      // this method unchanged, before phoneContainer and tvClear are checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.phoneContainer;
      RelativeLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.tvClear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ActivityTyBinding((ConstraintLayout) rootView, autoUpdateSwitch, blackListContainer,
          binding_head, phoneContainer, tvClear);
    }
    // For example, with both phoneContainer and tvClear absent, the message names phoneContainer
    // as a package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
