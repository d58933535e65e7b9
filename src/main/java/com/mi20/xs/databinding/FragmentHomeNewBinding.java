/*
 * Inflates or wraps the fragment_home_new layout and holds typed references to its eight ID'd
 * views and the LinearLayout root. Both inflate overloads end in bind, which is the only place
 * views are resolved. bind either returns a binding with every field set or throws, so a
 * half-built binding is never handed out. Once constructed, the instance never changes, and
 * callers reach the views through its public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;
import com.mi20.xs.view.DynamicSwipeViewPager;

/**
 * Binding for R.layout.fragment_home_new. Its root is a LinearLayout, and getRoot returns that
 * type.
 */
public final class FragmentHomeNewBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, which narrows the ViewBinding return
   * type to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView add;

  @NonNull
  public final ImageView imgGif;

  @NonNull
  public final ImageView redPacket;

  @NonNull
  public final TextView redPacketReceivedText;

  @NonNull
  public final ImageView search;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final LinearLayout toolbar;

  @NonNull
  public final DynamicSwipeViewPager vp;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentHomeNewBinding(@NonNull LinearLayout rootView, @NonNull ImageView add,
      @NonNull ImageView imgGif, @NonNull ImageView redPacket,
      @NonNull TextView redPacketReceivedText, @NonNull ImageView search,
      @NonNull TabLayout tabLayout, @NonNull LinearLayout toolbar,
      @NonNull DynamicSwipeViewPager vp) {
    this.rootView = rootView;
    this.add = add;
    this.imgGif = imgGif;
    this.redPacket = redPacket;
    this.redPacketReceivedText = redPacketReceivedText;
    this.search = search;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.vp = vp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root, which the caller must add to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false because with attach set the inflater returns the parent rather
    // than the inflated root, and bind needs the layout's own root. A non-null parent still
    // supplies layout params. attachToParent true with a null parent throws NullPointerException
    // at addView.
    View root = inflater.inflate(R.layout.fragment_home_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeNewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      id = R.id.add;
      // findChildViewById searches beneath rootView and yields null when no view has the ID. The
      // result is cast to the declared type, so a view of another class with this ID throws
      // ClassCastException here.
      ImageView add = ViewBindings.findChildViewById(rootView, id);
      if (add == null) {
        break missingId;
      }

      id = R.id.imgGif;
      ImageView imgGif = ViewBindings.findChildViewById(rootView, id);
      if (imgGif == null) {
        break missingId;
      }

      id = R.id.redPacket;
      ImageView redPacket = ViewBindings.findChildViewById(rootView, id);
      if (redPacket == null) {
        break missingId;
      }

      id = R.id.redPacketReceivedText;
      TextView redPacketReceivedText = ViewBindings.findChildViewById(rootView, id);
      if (redPacketReceivedText == null) {
        break missingId;
      }

      id = R.id.search;
      ImageView search = ViewBindings.findChildViewById(rootView, id);
      if (search == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vp;
      // Lookups run in field order, not layout order, so if both imgGif and vp are absent the
      // message names imgGif.
      DynamicSwipeViewPager vp = ViewBindings.findChildViewById(rootView, id);
      if (vp == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentHomeNewBinding((LinearLayout) rootView, add, imgGif, redPacket,
          redPacketReceivedText, search, tabLayout, toolbar, vp);
    }
    // Reached only through a break, with id holding the first ID that came back null.
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
