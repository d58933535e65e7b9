/*
 * Wraps the views of the activity_privacy layout so callers reach them as typed fields instead of
 * repeated lookups. Either inflate overload loads the layout and hands its root to bind. bind
 * finds each required child, wraps the head child with LayoutHeadBinding, and builds the instance.
 * bind can also be called directly on a view that was inflated elsewhere.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout blackListContainer;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final TextView tvSex;

  /**
   * The constructor is private, so bind is the only way to build an instance, and every field is
   * non-null once it exists.
   */
  private ActivityPrivacyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout blackListContainer, @NonNull LayoutHeadBinding head,
      @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.blackListContainer = blackListContainer;
    this.head = head;
    this.tvSex = tvSex;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view while still letting parent supply
    // layout params. Attachment is then done explicitly on the next lines, before bind runs.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so after a break it still holds the ID of the first absent
    // view in lookup order. For example, if both blackListContainer and tvSex are missing, the
    // message names blackListContainer.
    missingId: {
      id = R.id.blackListContainer;
      RelativeLayout blackListContainer = ViewBindings.findChildViewById(rootView, id);
      if (blackListContainer == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.tvSex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new ActivityPrivacyBinding((ConstraintLayout) rootView, blackListContainer,
          binding_head, tvSex);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
