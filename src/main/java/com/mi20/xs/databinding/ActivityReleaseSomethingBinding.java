/*
 * Gives typed access to the views of the activity_release_something layout, including two
 * ConstraintLayout Group helpers, three radio buttons with their group, two RecyclerViews and the
 * nested head section. inflate builds the tree and hands it to bind; bind looks up each required
 * child in declaration order, stops at the first one missing and throws with its id, and otherwise
 * builds the instance through the private constructor. Every looked-up view stored in a field is
 * therefore non-null.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityReleaseSomethingBinding implements ViewBinding {
  /**
   * Root of the tree returned by getRoot; it is the view passed to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count2;

  @NonNull
  public final EditText et;

  /**
   * Group helper: a visibility set on it is applied to every view it references in the layout.
   */
  @NonNull
  public final Group g1;

  @NonNull
  public final Group g2;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final View line;

  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioGroup rg;

  /**
   * rvImages and rvLastVisit are distinct RecyclerViews with their own ids, and bind requires
   * both.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final RecyclerView rvLastVisit;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLink;

  @NonNull
  public final TextView tvLocation;

  @NonNull
  public final TextView tvTag;

  /**
   * Called only from bind once every view is found; arguments must follow field order, and a swap
   * between two same-typed views compiles without error.
   */
  private ActivityReleaseSomethingBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView count2, @NonNull EditText et, @NonNull Group g1, @NonNull Group g2,
      @NonNull LayoutHeadBinding head, @NonNull View line, @NonNull RadioButton rb1,
      @NonNull RadioButton rb2, @NonNull RadioButton rb3, @NonNull RadioGroup rg,
      @NonNull RecyclerView rvImages, @NonNull RecyclerView rvLastVisit, @NonNull TextView tvDelete,
      @NonNull TextView tvDesc, @NonNull TextView tvLink, @NonNull TextView tvLocation,
      @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.count2 = count2;
    this.et = et;
    this.g1 = g1;
    this.g2 = g2;
    this.head = head;
    this.line = line;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rg = rg;
    this.rvImages = rvImages;
    this.rvLastVisit = rvLastVisit;
    this.tvDelete = tvDelete;
    this.tvDesc = tvDesc;
    this.tvLink = tvLink;
    this.tvLocation = tvLocation;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReleaseSomethingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from the layout's layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReleaseSomethingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent true would return the parent, not the layout root, so
    // attachment is done afterwards with addView; that call requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_release_something, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReleaseSomethingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Breaking out of this block leaves id at the failed lookup and skips the return; e.g. with g2
    // missing, count2, et and g1 succeed and the exception names g2.
    missingId: {
      id = R.id.count2;
      TextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.g1;
      // A Group is found like any other child, so bind fails if the layout lacks its id.
      Group g1 = ViewBindings.findChildViewById(rootView, id);
      if (g1 == null) {
        break missingId;
      }

      id = R.id.g2;
      Group g2 = ViewBindings.findChildViewById(rootView, id);
      if (g2 == null) {
        break missingId;
      }

      id = R.id.head;
      // The raw head view is only used to build the nested LayoutHeadBinding stored in the head
      // field.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding bindingHead = LayoutHeadBinding.bind(head);

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.rb1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rb3;
      RadioButton rb3 = ViewBindings.findChildViewById(rootView, id);
      if (rb3 == null) {
        break missingId;
      }

      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.rvLastVisit;
      RecyclerView rvLastVisit = ViewBindings.findChildViewById(rootView, id);
      if (rvLastVisit == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvLink;
      TextView tvLink = ViewBindings.findChildViewById(rootView, id);
      if (tvLink == null) {
        break missingId;
      }

      id = R.id.tvLocation;
      TextView tvLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvLocation == null) {
        break missingId;
      }

      id = R.id.tvTag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type makes this cast throw
      // ClassCastException.
      return new ActivityReleaseSomethingBinding((ConstraintLayout) rootView, count2, et, g1, g2,
          bindingHead, line, rb1, rb2, rb3, rg, rvImages, rvLastVisit, tvDelete, tvDesc, tvLink,
          tvLocation, tvTag);
    }
    // getResourceName turns the failed id into a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
