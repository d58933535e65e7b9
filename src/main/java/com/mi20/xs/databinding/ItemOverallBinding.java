/*
 * Binds the item_overall layout to ten typed child references plus its ConstraintLayout root.
 * inflate creates the tree and passes it to bind, which looks up each child in order and jumps to
 * an exception at the first missing one. Unlike the other references, ll is not looked up among
 * the children. It is the root view itself cast to ConstraintLayout, so the ll field and getRoot
 * return the same object. The private constructor only stores what bind supplies.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ItemOverallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final ImageView ivReplyHead;

  /**
   * Same instance as rootView, so changes made through ll apply to the whole item.
   */
  @NonNull
  public final ConstraintLayout ll;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDiaryText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvReply;

  @NonNull
  public final TextView tvTime;

  private ItemOverallBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout fl,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivImage, @NonNull ImageView ivReplyHead,
      @NonNull ConstraintLayout ll, @NonNull TextView tvContent, @NonNull TextView tvDiaryText,
      @NonNull TextView tvName, @NonNull TextView tvReply, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.fl = fl;
    this.ivAvatar = ivAvatar;
    this.ivImage = ivImage;
    this.ivReplyHead = ivReplyHead;
    this.ll = ll;
    this.tvContent = tvContent;
    this.tvDiaryText = tvDiaryText;
    this.tvName = tvName;
    this.tvReply = tvReply;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOverallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOverallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; attachment, if requested, happens in the
    // next step and then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_overall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOverallBinding bind(@NonNull View rootView) {
    // Always holds the most recently attempted lookup, which is what the error path reports.
    int id;
    missingId: {
      id = R.id.fl;
      FrameLayout fl = ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_reply_head;
      ImageView ivReplyHead = ViewBindings.findChildViewById(rootView, id);
      if (ivReplyHead == null) {
        break missingId;
      }

      // ll is the root itself, so it is taken by casting rootView rather than by a child lookup; a
      // root of the wrong type throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout ll = (ConstraintLayout) rootView;

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tvDiaryText;
      TextView tvDiaryText = ViewBindings.findChildViewById(rootView, id);
      if (tvDiaryText == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The resource ID tv_reply maps to the field tvReply; lookups use the resource name with its
      // underscores.
      id = R.id.tv_reply;
      TextView tvReply = ViewBindings.findChildViewById(rootView, id);
      if (tvReply == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // rootView reaches the constructor twice, once as the root and once as ll.
      return new ItemOverallBinding((ConstraintLayout) rootView, fl, ivAvatar, ivImage, ivReplyHead,
          ll, tvContent, tvDiaryText, tvName, tvReply, tvTime);
    }
    // Only a failed lookup gets here; the resource name of the last attempted ID goes into the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
