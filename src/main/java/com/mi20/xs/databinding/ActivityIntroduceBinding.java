/*
 * Gives typed access to the activity_introduce layout: a ConstraintLayout root with an EditText,
 * an included head section and a plain View named line. inflate builds the tree and hands it to
 * bind. bind checks the three children in order, wraps head in its own LayoutHeadBinding, and
 * throws naming the first missing ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityIntroduceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The field is only a reference to the EditText. Reading or validating its text is left to the
   * caller.
   */
  @NonNull
  public final EditText et;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final View line;

  private ActivityIntroduceBinding(@NonNull ConstraintLayout rootView, @NonNull EditText et,
      @NonNull LayoutHeadBinding head, @NonNull View line) {
    this.rootView = rootView;
    this.et = et;
    this.head = head;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIntroduceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the view is added below only when requested, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.activity_introduce, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIntroduceBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      // et is checked before head. If both are missing, the error names et.
      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs only once head is known to exist. Missing views inside the included layout are
      // reported by LayoutHeadBinding.bind before line is checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      // The cast to ConstraintLayout throws ClassCastException if the root has another type.
      return new ActivityIntroduceBinding((ConstraintLayout) rootView, et, binding_head, line);
    }
    // id still holds the ID that was just not found, turned into its resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
