/*
 * Binds the activity_minetag layout to final fields: a nested LayoutHeadBinding, a View named
 * line, a RecyclerView and an EditText held under the name tvTag. Inflation passes the new root to
 * bind. bind fetches the four ids in order and either builds the instance or throws a
 * NullPointerException naming the first absent one.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityMinetagBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final View line;

  @NonNull
  public final RecyclerView rvUserTag;

  /**
   * Declared as EditText despite its tv prefix; the lookup in bind assigns to that type, so the
   * view under R.id.tvTag must be an EditText or a subclass, or a ClassCastException follows.
   */
  @NonNull
  public final EditText tvTag;

  private ActivityMinetagBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull View line, @NonNull RecyclerView rvUserTag, @NonNull EditText tvTag) {
    this.rootView = rootView;
    this.head = head;
    this.line = line;
    this.rvUserTag = rvUserTag;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMinetagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMinetagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent without attaching, for layout parameters only; the add happens just
    // when asked, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_minetag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMinetagBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    // head is checked first, so a layout missing both head and rvUserTag reports head.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rvUserTag;
      RecyclerView rvUserTag = ViewBindings.findChildViewById(rootView, id);
      if (rvUserTag == null) {
        break missingId;
      }

      id = R.id.tvTag;
      EditText tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type throws ClassCastException
      // here.
      return new ActivityMinetagBinding((ConstraintLayout) rootView, binding_head, line, rvUserTag,
          tvTag);
    }
    // The message uses the resource name of the id held at the break, such as one ending in
    // id/rvUserTag.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
