/*
 * Gives typed access to the views of the activity_release_serve layout: the text inputs, three
 * radio buttons with their group, three LinearLayout sections, the image list and the nested head
 * section. inflate builds the tree and forwards it to bind, which looks up each child in
 * declaration order and constructs the binding only when none is missing; otherwise it throws an
 * exception naming the first absent id. Every field is final and set once in the private
 * constructor.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityReleaseServeBinding implements ViewBinding {
  /**
   * The tree's root; getRoot returns it, and bind obtains it by casting the view passed in.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count2;

  @NonNull
  public final EditText et;

  @NonNull
  public final EditText etFree;

  @NonNull
  public final EditText etNumber;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final LinearLayout linFree;

  @NonNull
  public final LinearLayout linNumber;

  @NonNull
  public final LinearLayout linScene;

  @NonNull
  public final View line;

  /**
   * rb1, rb2 and rb3 are held separately from rg; bind checks each button as well as the group
   * itself, so removing any of them from the layout makes bind throw.
   */
  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioButton rb3;

  @NonNull
  public final RadioGroup rg;

  @NonNull
  public final RelativeLayout rlLink;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvImageAdd;

  @NonNull
  public final TextView tvSceneOne;

  @NonNull
  public final TextView tvSceneTwo;

  /**
   * Argument order must match the order used by the call in bind; with many parameters of the same
   * widget type, a swap compiles silently.
   */
  private ActivityReleaseServeBinding(@NonNull ConstraintLayout rootView, @NonNull TextView count2,
      @NonNull EditText et, @NonNull EditText etFree, @NonNull EditText etNumber,
      @NonNull LayoutHeadBinding head, @NonNull LinearLayout linFree,
      @NonNull LinearLayout linNumber, @NonNull LinearLayout linScene, @NonNull View line,
      @NonNull RadioButton rb1, @NonNull RadioButton rb2, @NonNull RadioButton rb3,
      @NonNull RadioGroup rg, @NonNull RelativeLayout rlLink, @NonNull RecyclerView rvImages,
      @NonNull TextView tvDelete, @NonNull TextView tvImageAdd, @NonNull TextView tvSceneOne,
      @NonNull TextView tvSceneTwo) {
    this.rootView = rootView;
    this.count2 = count2;
    this.et = et;
    this.etFree = etFree;
    this.etNumber = etNumber;
    this.head = head;
    this.linFree = linFree;
    this.linNumber = linNumber;
    this.linScene = linScene;
    this.line = line;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rb3 = rb3;
    this.rg = rg;
    this.rlLink = rlLink;
    this.rvImages = rvImages;
    this.tvDelete = tvDelete;
    this.tvImageAdd = tvImageAdd;
    this.tvSceneOne = tvSceneOne;
    this.tvSceneTwo = tvSceneTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReleaseServeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attachment, so the returned root has no parent view and its
    // layout_ attributes are not converted to layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReleaseServeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater, because inflating with true returns the parent
    // rather than the layout root, and bind needs the layout root.
    View root = inflater.inflate(R.layout.activity_release_serve, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReleaseServeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Each check either continues or breaks to the code after this block; reaching the return
    // means every lookup succeeded. Lookups stop at the first failure, so if both etFree and rb2
    // are missing only etFree is reported.
    missingId: {
      id = R.id.count2;
      // findChildViewById searches the descendants of rootView and returns null when none has the
      // id.
      TextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.etFree;
      EditText etFree = ViewBindings.findChildViewById(rootView, id);
      if (etFree == null) {
        break missingId;
      }

      id = R.id.etNumber;
      EditText etNumber = ViewBindings.findChildViewById(rootView, id);
      if (etNumber == null) {
        break missingId;
      }

      id = R.id.head;
      // head is found as a plain View; LayoutHeadBinding.bind builds the nested binding stored in
      // the head field.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding bindingHead = LayoutHeadBinding.bind(head);

      id = R.id.linFree;
      LinearLayout linFree = ViewBindings.findChildViewById(rootView, id);
      if (linFree == null) {
        break missingId;
      }

      id = R.id.linNumber;
      LinearLayout linNumber = ViewBindings.findChildViewById(rootView, id);
      if (linNumber == null) {
        break missingId;
      }

      id = R.id.linScene;
      LinearLayout linScene = ViewBindings.findChildViewById(rootView, id);
      if (linScene == null) {
        break missingId;
      }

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

      // rg is looked up after its buttons, so if both a button and the group are absent the
      // button's id is the one reported.
      id = R.id.rg;
      RadioGroup rg = ViewBindings.findChildViewById(rootView, id);
      if (rg == null) {
        break missingId;
      }

      id = R.id.rl_link;
      RelativeLayout rlLink = ViewBindings.findChildViewById(rootView, id);
      if (rlLink == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvImageAdd;
      TextView tvImageAdd = ViewBindings.findChildViewById(rootView, id);
      if (tvImageAdd == null) {
        break missingId;
      }

      id = R.id.tvSceneOne;
      TextView tvSceneOne = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneOne == null) {
        break missingId;
      }

      id = R.id.tvSceneTwo;
      TextView tvSceneTwo = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneTwo == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; a different root type throws
      // ClassCastException here rather than the missing-view exception.
      return new ActivityReleaseServeBinding((ConstraintLayout) rootView, count2, et, etFree,
          etNumber, bindingHead, linFree, linNumber, linScene, line, rb1, rb2, rb3, rg, rlLink,
          rvImages, tvDelete, tvImageAdd, tvSceneOne, tvSceneTwo);
    }
    // id holds the lookup that failed; getResourceName converts it to package:id/entry form for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
