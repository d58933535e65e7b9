/*
 * Inflates or wraps the category screen layout, resolving two lists, a search text view and an
 * included head section, which gets its own LayoutHeadBinding. Both inflate overloads lead to
 * bind, which checks the children in a fixed order and stops at the first one absent.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Binding for R.layout.activity_category. Its root is a LinearLayout, and getRoot returns that
 * type.
 */
public final class ActivityCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView first;

  /**
   * A nested binding rather than a View; callers reach the included layout's children through it.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final TextView search;

  @NonNull
  public final RecyclerView second;

  /**
   * Only bind calls this, after every lookup has succeeded.
   */
  private ActivityCategoryBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView first,
      @NonNull LayoutHeadBinding head, @NonNull TextView search, @NonNull RecyclerView second) {
    this.rootView = rootView;
    this.first = first;
    this.head = head;
    this.search = search;
    this.second = second;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload, the parent only supplies layout params here. addView below does
    // the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCategoryBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.first;
      RecyclerView first = ViewBindings.findChildViewById(rootView, id);
      if (first == null) {
        break missingId;
      }

      // head is looked up as a plain View and passed whole to LayoutHeadBinding.bind, which
      // resolves its children.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Any exception from LayoutHeadBinding.bind passes straight out of this method, since
      // nothing here catches it.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // Lookups after head run only once the nested binding has been built.
      id = R.id.search;
      TextView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.second;
      RecyclerView second = ViewBindings.findChildViewById(rootView, id);
      if (second == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityCategoryBinding((LinearLayout) rootView, first, binding_head, search,
          second);
    }
    // id is the last one tried, which is the missing view's id, and it is turned into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
