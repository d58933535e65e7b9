/*
 * Binds the activity_meeting_list layout to a nested header binding and a list. inflate creates
 * the layout detached, optionally attaches it to a parent, and passes the root to bind. bind
 * resolves the header before the list and throws with the missing ID at the first gap. The root is
 * cast to ConstraintLayout.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityMeetingListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RecyclerView rvMeeting;

  private ActivityMeetingListBinding(@NonNull ConstraintLayout rootView,
      @NonNull LayoutHeadBinding head, @NonNull RecyclerView rvMeeting) {
    this.rootView = rootView;
    this.head = head;
    this.rvMeeting = rvMeeting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMeetingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout's root. Adding the root to parent is
    // handled separately below.
    View root = inflater.inflate(R.layout.activity_meeting_list, parent, false);
    if (attachToParent) {
      // parent cannot be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMeetingListBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that a break carries the failing ID out of the block.
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header's own views are resolved by LayoutHeadBinding.bind, which runs before the list
      // is looked up.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.rvMeeting;
      RecyclerView rvMeeting = ViewBindings.findChildViewById(rootView, id);
      if (rvMeeting == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException for any other
      // type.
      return new ActivityMeetingListBinding((ConstraintLayout) rootView, binding_head, rvMeeting);
    }
    // If the list is missing, id holds R.id.rvMeeting here, and its resource name appears in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
