/*
 * Wraps the activity_account layout in a holder with typed fields for its header binding, three
 * containers and three text views. Both inflate methods lead to bind, which checks each required
 * child for null in a fixed order and passes them to the private constructor. The first missing ID
 * stops bind with a NullPointerException that carries the ID's resource name.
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

public final class ActivityAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout idContainer;

  @NonNull
  public final RelativeLayout phoneContainer;

  @NonNull
  public final RelativeLayout safeContainer;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvMobile;

  @NonNull
  public final TextView tvSchool;

  private ActivityAccountBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull RelativeLayout idContainer, @NonNull RelativeLayout phoneContainer,
      @NonNull RelativeLayout safeContainer, @NonNull TextView tvId, @NonNull TextView tvMobile,
      @NonNull TextView tvSchool) {
    this.rootView = rootView;
    this.head = head;
    this.idContainer = idContainer;
    this.phoneContainer = phoneContainer;
    this.safeContainer = safeContainer;
    this.tvId = tvId;
    this.tvMobile = tvMobile;
    this.tvSchool = tvSchool;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters. Passing false keeps the return
    // value the inflated root, and the attach happens separately when requested. If attachToParent
    // is true, parent must not be null.
    View root = inflater.inflate(R.layout.activity_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAccountBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // The labeled block lets any failed lookup jump straight to the error report. Because id is
    // assigned before each lookup, it names the view that was not found.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header view is turned into its own binding right after its null check, so the nested
      // class's bind never sees null.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.idContainer;
      RelativeLayout idContainer = ViewBindings.findChildViewById(rootView, id);
      if (idContainer == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      RelativeLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.safeContainer;
      RelativeLayout safeContainer = ViewBindings.findChildViewById(rootView, id);
      if (safeContainer == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvMobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      id = R.id.tvSchool;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new ActivityAccountBinding((ConstraintLayout) rootView, binding_head, idContainer,
          phoneContainer, safeContainer, tvId, tvMobile, tvSchool);
    }
    // Resolves the stored numeric ID to its resource name, so the exception names the layout entry
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
