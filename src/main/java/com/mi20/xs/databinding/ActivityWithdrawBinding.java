/*
 * Binds the activity_withdraw layout: a ConstraintLayout root, two EditTexts, a nested head
 * binding, two LinearLayouts and two TextViews. inflate builds the tree detached, optionally adds
 * it to the parent, and hands the root to bind. bind resolves the ids in the order of the field
 * names sorted alphabetically, builds the head binding as soon as head is found, and constructs
 * the object only after all seven lookups succeed. When a view is absent, id still holds that
 * view's id as the block is left, and its resource name goes into the NullPointerException.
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

public final class ActivityWithdrawBinding implements ViewBinding {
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

  /**
   * Two EditTexts, two LinearLayouts and two TextViews sit in adjacent parameters, so the argument
   * order at the end of bind must match this list exactly; a swap would compile and bind the wrong
   * views.
   */
  private ActivityWithdrawBinding(@NonNull ConstraintLayout rootView,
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
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, never the parent, so
    // bind searches the right tree.
    View root = inflater.inflate(R.layout.activity_withdraw, parent, false);
    if (attachToParent) {
      // Only reached when attaching is requested; a null parent throws a NullPointerException on
      // this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWithdrawBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is then reported.
    int id;
    missingId: {
      // Example: if etAlipayName and tvTip are both absent, etAlipayAccount is found, the scan
      // stops with id equal to R.id.etAlipayName, and the message names only etAlipayName.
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
      // head is converted to its binding between the EditText and LinearLayout lookups, so an
      // exception from LayoutHeadBinding.bind leaves the last four views unchecked.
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

      // Reached only when all seven lookups found a view; the root cast requires a
      // ConstraintLayout.
      return new ActivityWithdrawBinding((ConstraintLayout) rootView, etAlipayAccount, etAlipayName,
          binding_head, llAlipayAccount, llAlipayName, tvSubmit, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
