/*
 * Binds the activity_recruit_detail layout, which has a text view, a nested header and a plain
 * View. inflate loads the layout and hands the root to bind. bind finds each child in order and
 * wraps the header with LayoutHeadBinding. It throws, naming the first missing view, instead of
 * returning a partial result.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityRecruitDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final View view2;

  /**
   * The constructor only stores references. Because it is private, every instance comes from bind
   * with all fields non-null.
   */
  private ActivityRecruitDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView content, @NonNull LayoutHeadBinding head, @NonNull View view2) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
    this.view2 = view2;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecruitDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecruitDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; the branch that follows adds the view to parent itself
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_recruit_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecruitDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order content, head, view2. Each sets id first, so if content is missing,
    // the message names content even when the others are also absent.
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // view2 is kept as a generic View, so the check passes for any view type carrying this ID.
      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      // The layout root must be a ConstraintLayout for this cast to succeed.
      return new ActivityRecruitDetailBinding((ConstraintLayout) rootView, content, binding_head,
          view2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
