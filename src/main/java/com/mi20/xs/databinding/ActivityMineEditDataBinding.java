/*
 * Holds typed, final references to the views of the activity_mine_edit_data layout, so callers
 * reach them as fields instead of looking each one up. Either inflate overload builds the view
 * tree and hands its root to bind. bind looks up every required id in turn and calls the private
 * constructor only when all of them are present. Otherwise it throws a NullPointerException naming
 * the first absent id. Every field is assigned once, so an instance always refers to the one tree
 * it was built from.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityMineEditDataBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed only through getRoot; bind fills it by casting the
   * view it was given to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout birthdayContainer;

  /**
   * Holds a LayoutHeadBinding built over the included head view rather than the raw view, so the
   * head's own children are reached through this nested binding.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout idContainer;

  @NonNull
  public final RelativeLayout introduceContainer;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final RelativeLayout locationContainer;

  @NonNull
  public final RelativeLayout nameContainer;

  @NonNull
  public final RelativeLayout schoolContainer;

  @NonNull
  public final RelativeLayout sexyContainer;

  @NonNull
  public final RelativeLayout tagContainer;

  @NonNull
  public final TextView tvBirthday;

  @NonNull
  public final TextView tvCity;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSex;

  /**
   * Private, so instances come only from bind, which passes each view only after its lookup
   * returned non-null; the argument order matches the field list.
   */
  private ActivityMineEditDataBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout birthdayContainer, @NonNull LayoutHeadBinding head,
      @NonNull RelativeLayout idContainer, @NonNull RelativeLayout introduceContainer,
      @NonNull ImageView ivAvatar, @NonNull RelativeLayout locationContainer,
      @NonNull RelativeLayout nameContainer, @NonNull RelativeLayout schoolContainer,
      @NonNull RelativeLayout sexyContainer, @NonNull RelativeLayout tagContainer,
      @NonNull TextView tvBirthday, @NonNull TextView tvCity, @NonNull TextView tvEdit,
      @NonNull TextView tvId, @NonNull TextView tvName, @NonNull TextView tvSchool,
      @NonNull TextView tvSex) {
    this.rootView = rootView;
    this.birthdayContainer = birthdayContainer;
    this.head = head;
    this.idContainer = idContainer;
    this.introduceContainer = introduceContainer;
    this.ivAvatar = ivAvatar;
    this.locationContainer = locationContainer;
    this.nameContainer = nameContainer;
    this.schoolContainer = schoolContainer;
    this.sexyContainer = sexyContainer;
    this.tagContainer = tagContainer;
    this.tvBirthday = tvBirthday;
    this.tvCity = tvCity;
    this.tvEdit = tvEdit;
    this.tvId = tvId;
    this.tvName = tvName;
    this.tvSchool = tvSchool;
    this.tvSex = tvSex;
  }

  /**
   * Narrows the return type to ConstraintLayout, which ViewBinding permits since its getRoot is
   * declared to return View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters are not resolved
   * against any container until the caller adds it somewhere.
   */
  @NonNull
  public static ActivityMineEditDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent to inflate with attachToRoot false lets LayoutInflater build layout parameters
   * of the parent's type, while the add itself is left to the check below.
   */
  @NonNull
  public static ActivityMineEditDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_mine_edit_data, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The ids are checked in a fixed order, so when several views are absent the exception names the
   * earliest one in this sequence; for example, with both tvCity and tvSex gone, id still holds
   * R.id.tvCity at the break.
   */
  @NonNull
  public static ActivityMineEditDataBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.birthdayContainer;
      RelativeLayout birthdayContainer = ViewBindings.findChildViewById(rootView, id);
      if (birthdayContainer == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Wrapped right after its lookup so the constructor receives the nested binding; anything
      // LayoutHeadBinding.bind throws propagates from here before the remaining ids are checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.idContainer;
      RelativeLayout idContainer = ViewBindings.findChildViewById(rootView, id);
      if (idContainer == null) {
        break missingId;
      }

      id = R.id.introduceContainer;
      RelativeLayout introduceContainer = ViewBindings.findChildViewById(rootView, id);
      if (introduceContainer == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.locationContainer;
      RelativeLayout locationContainer = ViewBindings.findChildViewById(rootView, id);
      if (locationContainer == null) {
        break missingId;
      }

      id = R.id.nameContainer;
      RelativeLayout nameContainer = ViewBindings.findChildViewById(rootView, id);
      if (nameContainer == null) {
        break missingId;
      }

      id = R.id.schoolContainer;
      RelativeLayout schoolContainer = ViewBindings.findChildViewById(rootView, id);
      if (schoolContainer == null) {
        break missingId;
      }

      id = R.id.sexyContainer;
      RelativeLayout sexyContainer = ViewBindings.findChildViewById(rootView, id);
      if (sexyContainer == null) {
        break missingId;
      }

      id = R.id.tagContainer;
      RelativeLayout tagContainer = ViewBindings.findChildViewById(rootView, id);
      if (tagContainer == null) {
        break missingId;
      }

      id = R.id.tvBirthday;
      TextView tvBirthday = ViewBindings.findChildViewById(rootView, id);
      if (tvBirthday == null) {
        break missingId;
      }

      id = R.id.tvCity;
      TextView tvCity = ViewBindings.findChildViewById(rootView, id);
      if (tvCity == null) {
        break missingId;
      }

      id = R.id.tvEdit;
      TextView tvEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvEdit == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvSchool;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      id = R.id.tvSex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; a root of another type fails here
      // with ClassCastException, even after every lookup has succeeded.
      return new ActivityMineEditDataBinding((ConstraintLayout) rootView, birthdayContainer,
          binding_head, idContainer, introduceContainer, ivAvatar, locationContainer, nameContainer,
          schoolContainer, sexyContainer, tagContainer, tvBirthday, tvCity, tvEdit, tvId, tvName,
          tvSchool, tvSex);
    }
    // Reached only through a break; getResourceName turns the saved id into a package:type/entry
    // string ending in id/tvCity in the example above, and throws Resources.NotFoundException if
    // rootView's resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
