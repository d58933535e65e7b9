/*
 * Wraps the activity_bind_account layout in a holder with two input fields, their two LinearLayout
 * rows, a header binding and two text views. Both inflate methods pass their root to bind, which
 * checks the seven required children in order and gives them to the private constructor. The first
 * absent ID ends bind with a NullPointerException carrying its resource name.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityBindAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etAlipayAccount;

  @NonNull
  public final EditText etAlipayName;

  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final LinearLayout llAlipayAccount;

  @NonNull
  public final LinearLayout llAlipayName;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTip;

  private ActivityBindAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText etAlipayAccount, @NonNull EditText etAlipayName,
      @NonNull LayoutHeadBinding head, @NonNull LinearLayout llAlipayAccount,
      @NonNull LinearLayout llAlipayName, @NonNull TextView tvSubmit, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.etAlipayAccount = etAlipayAccount;
    this.etAlipayName = etAlipayName;
    this.head = head;
    this.llAlipayAccount = llAlipayAccount;
    this.llAlipayName = llAlipayName;
    this.tvSubmit = tvSubmit;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBindAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the result the inflated root instead of the parent. The parent
    // still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.activity_bind_account, parent, false);
    // Reached only when attachToParent is true, which requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBindAccountBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // The order here is the order errors are reported in. If etAlipayName and tvTip are both
    // missing, id still holds etAlipayName's ID at the break, so only that one is named.
    missingId: {
      id = R.id.etAlipayAccount;
      EditText etAlipayAccount = ViewBindings.findChildViewById(rootView, id);
      if (etAlipayAccount == null) {
        break missingId;
      }

      id = R.id.etAlipayName;
      EditText etAlipayName = ViewBindings.findChildViewById(rootView, id);
      if (etAlipayName == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header view is wrapped after its null check, so the nested bind is never handed null.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.llAlipayAccount;
      LinearLayout llAlipayAccount = ViewBindings.findChildViewById(rootView, id);
      if (llAlipayAccount == null) {
        break missingId;
      }

      id = R.id.llAlipayName;
      LinearLayout llAlipayName = ViewBindings.findChildViewById(rootView, id);
      if (llAlipayName == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // Every field is known to be non-null at this point. The ConstraintLayout cast throws if the
      // layout's root is another type.
      return new ActivityBindAccountBinding((ConstraintLayout) rootView, etAlipayAccount,
          etAlipayName, binding_head, llAlipayAccount, llAlipayName, tvSubmit, tvTip);
    }
    // Converts the ID that was stored when the break happened into its name, so the message points
    // at a resource entry instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
