/*
 * Gives typed access to the views of the activity_password_login layout, including two Guideline
 * helpers and a header bound through LayoutHeadBinding. inflate builds the tree and delegates to
 * bind. bind looks up fourteen ids in order, stops at the first one that is absent, and otherwise
 * passes every result to the private constructor. As a result, each public field is set once and
 * is never null after construction.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityPasswordLoginBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout and returned by getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etMiddle;

  @NonNull
  public final EditText etPwd;

  /**
   * Holds the nested binding of the header, not the header view itself.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView ivCheck;

  /**
   * Guidelines are ConstraintLayout positioning helpers; they are looked up like any other view
   * and must be present.
   */
  @NonNull
  public final Guideline line1;

  @NonNull
  public final Guideline line2;

  @NonNull
  public final TextView tvAli;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvLicense;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvMessageLogin;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final ImageView vArrow;

  @NonNull
  public final View vLeft;

  /**
   * Only bind calls this, so the argument order there must match this parameter list exactly.
   */
  private ActivityPasswordLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etMiddle, @NonNull EditText etPwd, @NonNull LayoutHeadBinding head,
      @NonNull ImageView ivCheck, @NonNull Guideline line1, @NonNull Guideline line2,
      @NonNull TextView tvAli, @NonNull TextView tvLeft, @NonNull TextView tvLicense,
      @NonNull TextView tvLogin, @NonNull TextView tvMessageLogin,
      @NonNull TextView tvSecondTitle, @NonNull ImageView vArrow, @NonNull View vLeft) {
    this.rootView = rootView;
    this.etMiddle = etMiddle;
    this.etPwd = etPwd;
    this.head = head;
    this.ivCheck = ivCheck;
    this.line1 = line1;
    this.line2 = line2;
    this.tvAli = tvAli;
    this.tvLeft = tvLeft;
    this.tvLicense = tvLicense;
    this.tvLogin = tvLogin;
    this.tvMessageLogin = tvMessageLogin;
    this.tvSecondTitle = tvSecondTitle;
    this.vArrow = vArrow;
    this.vLeft = vLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attach, so the caller places the returned root.
   */
  @NonNull
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.activity_password_login, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPasswordLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.etMiddle;
      // The result is cast to EditText on assignment, so a view of another type under this id
      // throws ClassCastException instead of breaking out.
      EditText etMiddle = ViewBindings.findChildViewById(rootView, id);
      if (etMiddle == null) {
        break missingId;
      }

      id = R.id.etPwd;
      EditText etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.head;
      // Fetched as a plain View because it is only used as the root of the nested binding.
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Wrapped immediately, so the constructor receives a LayoutHeadBinding rather than a View.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      // line1 and line2 are required like the visible views, so a layout without either guideline
      // makes bind throw.
      id = R.id.line1;
      Guideline line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      Guideline line2 = ViewBindings.findChildViewById(rootView, id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.tvAli;
      TextView tvAli = ViewBindings.findChildViewById(rootView, id);
      if (tvAli == null) {
        break missingId;
      }

      id = R.id.tvLeft;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tvLicense;
      TextView tvLicense = ViewBindings.findChildViewById(rootView, id);
      if (tvLicense == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvMessageLogin;
      TextView tvMessageLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvMessageLogin == null) {
        break missingId;
      }

      id = R.id.tvSecondTitle;
      TextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = R.id.vArrow;
      ImageView vArrow = ViewBindings.findChildViewById(rootView, id);
      if (vArrow == null) {
        break missingId;
      }

      id = R.id.vLeft;
      View vLeft = ViewBindings.findChildViewById(rootView, id);
      if (vLeft == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, which throws ClassCastException if the layout's root
      // has another type.
      return new ActivityPasswordLoginBinding((ConstraintLayout) rootView, etMiddle, etPwd,
          binding_head, ivCheck, line1, line2, tvAli, tvLeft, tvLicense, tvLogin, tvMessageLogin,
          tvSecondTitle, vArrow, vLeft);
    }
    // id still holds the last id tried, so the message names the first view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
