/*
 * Binds the activity_recruit layout, which has a nested header, a RecyclerView and one plain View.
 * inflate loads the layout and calls bind. bind looks up the three children in order, wraps the
 * header with LayoutHeadBinding, and throws with the resource name of the first one it cannot
 * find.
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

public final class ActivityRecruitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RecyclerView recruitList;

  @NonNull
  public final View view2;

  /**
   * Private, so only bind can create an instance, and it does so after confirming all three
   * children exist.
   */
  private ActivityRecruitBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull RecyclerView recruitList, @NonNull View view2) {
    this.rootView = rootView;
    this.head = head;
    this.recruitList = recruitList;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecruitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecruitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached separately below only when attachToParent is
    // true, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.activity_recruit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecruitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before every lookup, so a break leaves the ID of the view that was not found
    // in id for the error message below.
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // The resource ID is recruit_list while the field is recruitList; the underscore form
      // appears in any error message.
      id = R.id.recruit_list;
      RecyclerView recruitList = ViewBindings.findChildViewById(rootView, id);
      if (recruitList == null) {
        break missingId;
      }

      // view2 is looked up as a plain View, so any view type with this ID satisfies the check.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityRecruitBinding((ConstraintLayout) rootView, binding_head, recruitList,
          view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
