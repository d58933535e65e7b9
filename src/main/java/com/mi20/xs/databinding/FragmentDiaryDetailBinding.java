/*
 * Wraps the diary detail layout with twelve child views: one EditText, four ImageViews, one
 * RecyclerView and six TextViews. The inflate overloads end in bind. bind resolves et, ivAvatar,
 * ivComment, ivLike, ivShare, rvImages, tagName, tvComment, tvCount, tvLike, tvTime and userName
 * in that order, and constructs the binding only after all twelve are found. Otherwise it throws
 * naming the first ID that is absent.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
 * Binding for R.layout.fragment_diary_detail. Its root is a LinearLayout, and getRoot returns that
 * type.
 */
public final class FragmentDiaryDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The only EditText in the layout, found under R.id.et.
   */
  @NonNull
  public final EditText et;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivLike;

  @NonNull
  public final ImageView ivShare;

  /**
   * Image list inside the detail, found under R.id.rvImages.
   */
  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tagName;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView userName;

  /**
   * Thirteen positional parameters. The four ImageViews and six TextViews each share a type, so
   * any reordering within those groups at the call in bind would compile yet bind the wrong view.
   */
  private FragmentDiaryDetailBinding(@NonNull LinearLayout rootView, @NonNull EditText et,
      @NonNull ImageView ivAvatar, @NonNull ImageView ivComment, @NonNull ImageView ivLike,
      @NonNull ImageView ivShare, @NonNull RecyclerView rvImages, @NonNull TextView tagName,
      @NonNull TextView tvComment, @NonNull TextView tvCount, @NonNull TextView tvLike,
      @NonNull TextView tvTime, @NonNull TextView userName) {
    this.rootView = rootView;
    this.et = et;
    this.ivAvatar = ivAvatar;
    this.ivComment = ivComment;
    this.ivLike = ivLike;
    this.ivShare = ivShare;
    this.rvImages = rvImages;
    this.tagName = tagName;
    this.tvComment = tvComment;
    this.tvCount = tvCount;
    this.tvLike = tvLike;
    this.tvTime = tvTime;
    this.userName = userName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDiaryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and attach false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDiaryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so root is the LinearLayout that bind casts; attaching is
    // handled by hand below.
    View root = inflater.inflate(R.layout.fragment_diary_detail, parent, false);
    // A true flag needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDiaryDetailBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // Twelve sequential lookups. Example: with tvCount and userName both absent, the ninth lookup
    // breaks first, and only tvCount is reported.
    missingId: {
      id = R.id.et;
      EditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.ivComment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.ivLike;
      ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
      if (ivLike == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
      if (ivShare == null) {
        break missingId;
      }

      // rvImages is the only non-TextView after the ImageViews; every later lookup expects a
      // TextView.
      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tagName;
      TextView tagName = ViewBindings.findChildViewById(rootView, id);
      if (tagName == null) {
        break missingId;
      }

      id = R.id.tvComment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvLike;
      TextView tvLike = ViewBindings.findChildViewById(rootView, id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // Last lookup; reaching past it means all twelve children exist.
      id = R.id.userName;
      TextView userName = ViewBindings.findChildViewById(rootView, id);
      if (userName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentDiaryDetailBinding((LinearLayout) rootView, et, ivAvatar, ivComment,
          ivLike, ivShare, rvImages, tagName, tvComment, tvCount, tvLike, tvTime, userName);
    }
    // The failing ID's package:id/name string becomes the tail of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
