/*
 * Wraps the widget_head_recomd layout, a LinearLayout root holding four BGABanner views, four
 * plain View children and a TextView, in a typed holder. inflate creates the tree and passes it to
 * bind, which finds all nine children by id in declaration order. It throws a NullPointerException
 * naming the first one absent. The holder stores view references only.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.mi20.xs.R;

public final class WidgetHeadRecomdBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * bind verifies only that a view with this id is present and can be assigned to BGABanner.
   */
  @NonNull
  public final BGABanner bannerServe;

  @NonNull
  public final BGABanner bannerServeTwo;

  @NonNull
  public final BGABanner bannerTask;

  @NonNull
  public final BGABanner bannerTaskTwo;

  /**
   * This field is typed as plain View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View lineServeTwo;

  @NonNull
  public final View lineTaskTwo;

  @NonNull
  public final View lineTwo;

  @NonNull
  public final TextView tvBroadcast;

  private WidgetHeadRecomdBinding(@NonNull LinearLayout rootView, @NonNull BGABanner bannerServe,
      @NonNull BGABanner bannerServeTwo, @NonNull BGABanner bannerTask,
      @NonNull BGABanner bannerTaskTwo, @NonNull View line, @NonNull View lineServeTwo,
      @NonNull View lineTaskTwo, @NonNull View lineTwo, @NonNull TextView tvBroadcast) {
    this.rootView = rootView;
    this.bannerServe = bannerServe;
    this.bannerServeTwo = bannerServeTwo;
    this.bannerTask = bannerTask;
    this.bannerTaskTwo = bannerTaskTwo;
    this.line = line;
    this.lineServeTwo = lineServeTwo;
    this.lineTaskTwo = lineTaskTwo;
    this.lineTwo = lineTwo;
    this.tvBroadcast = tvBroadcast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetHeadRecomdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetHeadRecomdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is handed to the inflater for layout params while attachToRoot stays false. With
    // attachToParent true it is added explicitly, which needs a non-null parent.
    View root = inflater.inflate(R.layout.widget_head_recomd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetHeadRecomdBinding bind(@NonNull View rootView) {
    // On a missing child view, id holds the resource id reported in the exception.
    int id;
    // Banners are checked before the plain views, so if bannerTask is missing, the message names
    // it and the four View lookups and tvBroadcast never run.
    missingId: {
      id = R.id.bannerServe;
      BGABanner bannerServe = ViewBindings.findChildViewById(rootView, id);
      if (bannerServe == null) {
        break missingId;
      }

      id = R.id.bannerServeTwo;
      BGABanner bannerServeTwo = ViewBindings.findChildViewById(rootView, id);
      if (bannerServeTwo == null) {
        break missingId;
      }

      id = R.id.bannerTask;
      BGABanner bannerTask = ViewBindings.findChildViewById(rootView, id);
      if (bannerTask == null) {
        break missingId;
      }

      id = R.id.bannerTaskTwo;
      BGABanner bannerTaskTwo = ViewBindings.findChildViewById(rootView, id);
      if (bannerTaskTwo == null) {
        break missingId;
      }

      // A plain View lookup can fail only on absence, never on type, since every view is a View.
      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineServeTwo;
      View lineServeTwo = ViewBindings.findChildViewById(rootView, id);
      if (lineServeTwo == null) {
        break missingId;
      }

      id = R.id.lineTaskTwo;
      View lineTaskTwo = ViewBindings.findChildViewById(rootView, id);
      if (lineTaskTwo == null) {
        break missingId;
      }

      id = R.id.lineTwo;
      View lineTwo = ViewBindings.findChildViewById(rootView, id);
      if (lineTwo == null) {
        break missingId;
      }

      id = R.id.tvBroadcast;
      TextView tvBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcast == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Any other root type throws ClassCastException here,
      // after all nine children were found.
      return new WidgetHeadRecomdBinding((LinearLayout) rootView, bannerServe, bannerServeTwo,
          bannerTask, bannerTaskTwo, line, lineServeTwo, lineTaskTwo, lineTwo, tvBroadcast);
    }
    // getResourceName returns the package:type/entry form, so a missing tvBroadcast yields a
    // message ending in id/tvBroadcast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
