/*
 * Binds the activity_diarytag layout: a LinearLayout root holding a header view, exposed as a
 * nested LayoutHeadBinding, and a ViewPager. bind requires both and throws a NullPointerException
 * naming the first missing id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.mi20.xs.R;

public final class ActivityDiarytagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ViewPager vpTag;

  private ActivityDiarytagBinding(@NonNull LinearLayout rootView, @NonNull LayoutHeadBinding head,
      @NonNull ViewPager vpTag) {
    this.rootView = rootView;
    this.head = head;
    this.vpTag = vpTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDiarytagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDiarytagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_diarytag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDiarytagBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The found head view is handed to LayoutHeadBinding.bind and only the resulting binding is
      // kept, so callers reach the header's children through head rather than through a raw View.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // This lookup runs only after the head binding is built, so a missing head is reported
      // before a missing vp_tag.
      id = R.id.vp_tag;
      ViewPager vpTag = ViewBindings.findChildViewById(rootView, id);
      if (vpTag == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout.
      return new ActivityDiarytagBinding((LinearLayout) rootView, binding_head, vpTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
