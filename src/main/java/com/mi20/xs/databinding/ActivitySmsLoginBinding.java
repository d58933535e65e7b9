/*
 * Wraps the SMS login layout: a code EditText, the included head section as a nested binding, and
 * three TextViews. Both inflate overloads end in bind. bind resolves the children in the order
 * etCode, head, tvLogin, tvResend, tvSecondTitleDescribe, stops at the first missing one and
 * reports only that ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Binding for R.layout.activity_sms_login. Its root is a LinearLayout, and getRoot returns that
 * type.
 */
public final class ActivitySmsLoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etCode;

  /**
   * A LayoutHeadBinding, not a View; it is produced by LayoutHeadBinding.bind on the view found
   * under R.id.head.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final TextView tvLogin;

  @NonNull
  public final TextView tvResend;

  @NonNull
  public final TextView tvSecondTitleDescribe;

  /**
   * The three trailing TextView parameters are positional. Passing tvLogin, tvResend and
   * tvSecondTitleDescribe in a different order would still compile but bind the wrong views.
   */
  private ActivitySmsLoginBinding(@NonNull LinearLayout rootView, @NonNull EditText etCode,
      @NonNull LayoutHeadBinding head, @NonNull TextView tvLogin, @NonNull TextView tvResend,
      @NonNull TextView tvSecondTitleDescribe) {
    this.rootView = rootView;
    this.etCode = etCode;
    this.head = head;
    this.tvLogin = tvLogin;
    this.tvResend = tvResend;
    this.tvSecondTitleDescribe = tvSecondTitleDescribe;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller decides where the returned root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so root is the layout's own top view. Attaching, when asked for,
    // is done just below.
    View root = inflater.inflate(R.layout.activity_sms_login, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsLoginBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // Example: if tvLogin and tvResend are both missing, the block breaks at tvLogin, and only
    // that name is reported.
    missingId: {
      id = R.id.etCode;
      EditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      // head is looked up as a plain View and passed whole to LayoutHeadBinding.bind, which
      // resolves its children.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      // These lookups run only after the nested head binding has been built, so a head failure
      // surfaces before any TextView is checked.
      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      id = R.id.tvResend;
      TextView tvResend = ViewBindings.findChildViewById(rootView, id);
      if (tvResend == null) {
        break missingId;
      }

      id = R.id.tvSecondTitleDescribe;
      TextView tvSecondTitleDescribe = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitleDescribe == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivitySmsLoginBinding((LinearLayout) rootView, etCode, binding_head, tvLogin,
          tvResend, tvSecondTitleDescribe);
    }
    // Turns the failing integer ID into its package:id/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
