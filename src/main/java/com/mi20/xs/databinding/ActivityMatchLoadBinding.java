/*
 * Wraps the activity_match_load layout in typed fields: a text view, a video view and a nested
 * white-header binding. inflate builds the layout without attaching it, adds it to a parent when
 * asked, and finishes in bind. bind checks the two content views and then the header, in that
 * order, throwing with the missing view's ID on the first failure. The root must be a
 * ConstraintLayout.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityMatchLoadBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView fullscreenContent;

  /**
   * Looked up under fullscreen_content_controls but typed as a VideoView, so the field name does
   * not reflect the widget type.
   */
  @NonNull
  public final VideoView fullscreenContentControls;

  @NonNull
  public final LayoutHeadWhiteBinding head;

  private ActivityMatchLoadBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fullscreenContent, @NonNull VideoView fullscreenContentControls,
      @NonNull LayoutHeadWhiteBinding head) {
    this.rootView = rootView;
    this.fullscreenContent = fullscreenContent;
    this.fullscreenContentControls = fullscreenContentControls;
    this.head = head;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMatchLoadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMatchLoadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the value returned is the layout's root, not
    // parent.
    View root = inflater.inflate(R.layout.activity_match_load, parent, false);
    if (attachToParent) {
      // A non-null parent is required here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMatchLoadBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so the error path can name whichever view was absent.
    int id;
    missingId: {
      id = R.id.fullscreen_content;
      TextView fullscreenContent = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContent == null) {
        break missingId;
      }

      id = R.id.fullscreen_content_controls;
      VideoView fullscreenContentControls = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenContentControls == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header view is passed to LayoutHeadWhiteBinding.bind, which can throw for views
      // missing inside the header itself.
      LayoutHeadWhiteBinding binding_head = LayoutHeadWhiteBinding.bind(head);

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new ActivityMatchLoadBinding((ConstraintLayout) rootView, fullscreenContent,
          fullscreenContentControls, binding_head);
    }
    // For example, if fullscreen_content is missing, the break leaves id equal to
    // R.id.fullscreen_content, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
