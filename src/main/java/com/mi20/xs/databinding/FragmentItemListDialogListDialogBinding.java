/*
 * Binds the fragment_item_list_dialog_list_dialog layout: a count text, a ContactEditText input, a
 * refresh container with a list, a send text and its bottom ConstraintLayout. Instances are built
 * only through bind, called directly or via inflate. bind checks all six IDs in field order and
 * builds an immutable binding only when every one resolves. Callers reach each view through its
 * final field and the root through getRoot.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.ContactEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.fragment_item_list_dialog_list_dialog. Its root is a LinearLayout, and
 * getRoot returns that type.
 */
public final class FragmentItemListDialogListDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countComment;

  @NonNull
  public final ContactEditText etMessage;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final ConstraintLayout vBottomSend;

  /**
   * Private: only bind calls it, after every argument has passed its null check.
   */
  private FragmentItemListDialogListDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countComment, @NonNull ContactEditText etMessage,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv, @NonNull TextView tvSend,
      @NonNull ConstraintLayout vBottomSend) {
    this.rootView = rootView;
    this.countComment = countComment;
    this.etMessage = etMessage;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvSend = tvSend;
    this.vBottomSend = vBottomSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentItemListDialogListDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so the XML root's layout_ attributes produce no layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentItemListDialogListDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the inflated root rather than parent, which bind
    // needs. addView then attaches it by hand, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_item_list_dialog_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentItemListDialogListDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.countComment;
      TextView countComment = ViewBindings.findChildViewById(rootView, id);
      if (countComment == null) {
        break missingId;
      }

      id = R.id.etMessage;
      // The ContactEditText type is enforced by the cast at this assignment, so a plain EditText
      // with this ID would fail here with ClassCastException.
      ContactEditText etMessage = ViewBindings.findChildViewById(rootView, id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv;
      RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
      if (rv == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.vBottomSend;
      // vBottomSend is checked only after the five earlier views were found. If several views are
      // missing, the first in this sequence is the one reported.
      ConstraintLayout vBottomSend = ViewBindings.findChildViewById(rootView, id);
      if (vBottomSend == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentItemListDialogListDialogBinding((LinearLayout) rootView, countComment,
          etMessage, refreshLayout, rv, tvSend, vBottomSend);
    }
    // id still holds the ID that failed, because each step assigns it before its lookup. For a
    // missing tvSend, the message ends in that ID's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
