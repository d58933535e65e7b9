/*
 * Binds an inflated layout_hot_post_item tree whose root is a CardView and exposes nine of its
 * child views as final fields. Inflation always goes through bind, which resolves the children by
 * ID in declaration order. A fully resolved set becomes a new holder, while the first unresolved
 * ID stops the search and is reported by resource name in a NullPointerException. Several IDs are
 * underscored in the XML, such as image_frame and play_button, and map to camel-case fields.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class LayoutHotPostItemBinding implements ViewBinding {
  /**
   * Returned by getRoot typed as CardView, the class bind casts the root to.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView head;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final ImageView likeIcon;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView star;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView typeIndicator;

  /**
   * Only bind calls this, so every argument has already been checked for null.
   */
  private LayoutHotPostItemBinding(@NonNull CardView rootView, @NonNull TextView content,
      @NonNull ImageView head, @NonNull ImageView image, @NonNull FrameLayout imageFrame,
      @NonNull ImageView likeIcon, @NonNull ImageView playButton, @NonNull TextView star,
      @NonNull TextView tvName, @NonNull TextView typeIndicator) {
    this.rootView = rootView;
    this.content = content;
    this.head = head;
    this.image = image;
    this.imageFrame = imageFrame;
    this.likeIcon = likeIcon;
    this.playButton = playButton;
    this.star = star;
    this.tvName = tvName;
    this.typeIndicator = typeIndicator;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHotPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHotPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the returned view is this layout's CardView and not the parent;
    // the parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_hot_post_item, parent, false);
    // Passing attachToParent as true with a null parent fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The argument must be the CardView root of this layout; any other view class fails the cast
   * once the lookups pass.
   */
  @NonNull
  public static LayoutHotPostItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first, so the first missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.head;
      ImageView head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      // The underscored XML ID maps to the imageFrame field; like_icon, play_button and
      // type_indicator below follow the same pattern.
      id = R.id.image_frame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.like_icon;
      ImageView likeIcon = ViewBindings.findChildViewById(rootView, id);
      if (likeIcon == null) {
        break missingId;
      }

      id = R.id.play_button;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.star;
      TextView star = ViewBindings.findChildViewById(rootView, id);
      if (star == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.type_indicator;
      TextView typeIndicator = ViewBindings.findChildViewById(rootView, id);
      if (typeIndicator == null) {
        break missingId;
      }

      // Every lookup returned a view, so the holder is built with all nine children in constructor
      // order.
      return new LayoutHotPostItemBinding((CardView) rootView, content, head, image, imageFrame,
          likeIcon, playButton, star, tvName, typeIndicator);
    }
    // Example: if content, head and image resolve but image_frame does not, id is
    // R.id.image_frame, no later lookups run, and the message ends with the resource name for
    // image_frame.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
