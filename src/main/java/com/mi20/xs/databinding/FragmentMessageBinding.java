/*
 * Binds the fragment_message layout and holds typed references to its eleven ID'd views: an image,
 * a list, a toolbar container and eight text views. inflate only creates the view tree and
 * delegates to bind. bind checks each ID in the order the fields are declared and stops at the
 * first absent one. A returned binding therefore has every field non-null; otherwise an exception
 * names the missing ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Binding for R.layout.fragment_message. Its root is a LinearLayout, and getRoot returns that type.
 */
public final class FragmentMessageBinding implements ViewBinding {
  /**
   * The only field typed as the layout root; getRoot returns it unchanged.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final RecyclerView rvConversation;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final TextView tvAt;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvMsgBadge;

  @NonNull
  public final TextView tvMsgTask;

  @NonNull
  public final TextView vChatGroup;

  @NonNull
  public final TextView vTask;

  /**
   * Private so a partially resolved binding cannot be built. bind passes the views in the same
   * order as the fields.
   */
  private FragmentMessageBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull RecyclerView rvConversation, @NonNull LinearLayout toolbar, @NonNull TextView tvAt,
      @NonNull TextView tvComment, @NonNull TextView tvContact, @NonNull TextView tvLike,
      @NonNull TextView tvMsgBadge, @NonNull TextView tvMsgTask, @NonNull TextView vChatGroup,
      @NonNull TextView vTask) {
    this.rootView = rootView;
    this.add = add;
    this.rvConversation = rvConversation;
    this.toolbar = toolbar;
    this.tvAt = tvAt;
    this.tvComment = tvComment;
    this.tvContact = tvContact;
    this.tvLike = tvLike;
    this.tvMsgBadge = tvMsgBadge;
    this.tvMsgTask = tvMsgTask;
    this.vChatGroup = vChatGroup;
    this.vTask = vTask;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: the root is not added anywhere and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false because with it set the inflater returns parent, not the root bind casts. A
    // true attachToParent therefore needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.add;
      // Each lookup searches beneath rootView. A null result breaks out at once, so the remaining
      // IDs are never looked up.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.rvConversation;
      RecyclerView rvConversation = ViewBindings.findChildViewById(rootView, id);
      if (rvConversation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAt;
      TextView tvAt = ViewBindings.findChildViewById(rootView, id);
      if (tvAt == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvLike;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      // tvMsgBadge is checked after tvLike and before tvMsgTask. If tvMsgBadge and vTask are both
      // absent, only tvMsgBadge is reported.
      id = R.id.tvMsgBadge;
      TextView tvMsgBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgBadge == null) {
        break missingId;
      }

      id = R.id.tvMsgTask;
      TextView tvMsgTask = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgTask == null) {
        break missingId;
      }

      id = R.id.vChatGroup;
      TextView vChatGroup = ViewBindings.findChildViewById(rootView, id);
      if (vChatGroup == null) {
        break missingId;
      }

      id = R.id.vTask;
      TextView vTask = ViewBindings.findChildViewById(rootView, id);
      if (vTask == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentMessageBinding((LinearLayout) rootView, add, rvConversation, toolbar, tvAt,
          tvComment, tvContact, tvLike, tvMsgBadge, tvMsgTask, vChatGroup, vTask);
    }
    // Runs only after a break. getResourceName throws Resources.NotFoundException instead if id is
    // not found in rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
