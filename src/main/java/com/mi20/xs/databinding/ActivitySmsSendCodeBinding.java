/*
 * Wraps the SMS send-code layout: a mobile-number EditText, the included head section, a CheckBox
 * and four TextViews. Both inflate overloads end in bind. bind checks etMobile, head,
 * privacyPolicyBtn, protocolBtn, selectCb, tvArea and tvLogin in that order, building the nested
 * head binding as soon as its view is found. The first missing ID is reported and the rest are not
 * checked.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Binding for R.layout.activity_sms_send_code. Its root is a LinearLayout, and getRoot returns that
 * type.
 */
public final class ActivitySmsSendCodeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etMobile;

  /**
   * A nested LayoutHeadBinding built from the R.id.head view, so the head's children are reached
   * through it.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final TextView privacyPolicyBtn;

  @NonNull
  public final TextView protocolBtn;

  /**
   * The only CheckBox here; the rest of the leaf views are one EditText and TextViews.
   */
  @NonNull
  public final CheckBox selectCb;

  @NonNull
  public final TextView tvArea;

  @NonNull
  public final TextView tvLogin;

  /**
   * Arguments are positional. Four of them are TextViews (privacyPolicyBtn, protocolBtn, tvArea,
   * tvLogin), so reordering those at the call in bind would compile and silently bind the wrong
   * views.
   */
  private ActivitySmsSendCodeBinding(@NonNull LinearLayout rootView, @NonNull EditText etMobile,
      @NonNull LayoutHeadBinding head, @NonNull TextView privacyPolicyBtn,
      @NonNull TextView protocolBtn, @NonNull CheckBox selectCb, @NonNull TextView tvArea,
      @NonNull TextView tvLogin) {
    this.rootView = rootView;
    this.etMobile = etMobile;
    this.head = head;
    this.privacyPolicyBtn = privacyPolicyBtn;
    this.protocolBtn = protocolBtn;
    this.selectCb = selectCb;
    this.tvArea = tvArea;
    this.tvLogin = tvLogin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySmsSendCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySmsSendCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so the result is the layout root that bind expects;
    // attaching is left to the next lines.
    View root = inflater.inflate(R.layout.activity_sms_send_code, parent, false);
    // parent must be non-null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySmsSendCodeBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // Lookups run in the declared order. With both selectCb and tvArea absent, the message names
    // selectCb.
    missingId: {
      id = R.id.etMobile;
      EditText etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      // head is looked up as a plain View and passed whole to LayoutHeadBinding.bind, which
      // resolves its children.
      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Runs before privacyPolicyBtn is checked, so a failure inside the head binding comes first.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.privacyPolicyBtn;
      TextView privacyPolicyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyBtn == null) {
        break missingId;
      }

      id = R.id.protocolBtn;
      TextView protocolBtn = ViewBindings.findChildViewById(rootView, id);
      if (protocolBtn == null) {
        break missingId;
      }

      id = R.id.selectCb;
      CheckBox selectCb = ViewBindings.findChildViewById(rootView, id);
      if (selectCb == null) {
        break missingId;
      }

      id = R.id.tvArea;
      TextView tvArea = ViewBindings.findChildViewById(rootView, id);
      if (tvArea == null) {
        break missingId;
      }

      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivitySmsSendCodeBinding((LinearLayout) rootView, etMobile, binding_head,
          privacyPolicyBtn, protocolBtn, selectCb, tvArea, tvLogin);
    }
    // The resource name of the ID that failed, in package:id/name form, becomes the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
