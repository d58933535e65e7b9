/*
 * Binds the fragment_time_post layout, keeping its root LinearLayout and seven children: two
 * BGABanner views, the plain views line and lineTwo, a SmartRefreshLayout, a RecyclerView and the
 * tvBroadcast TextView. bind checks them in field order and builds the instance only when all
 * seven exist; the inflate overloads only inflate, optionally attach and then call bind.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import cn.bingoogolapple.bgabanner.BGABanner;
import com.mi20.xs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Binding for R.layout.fragment_time_post. Its root is a LinearLayout, and getRoot returns that
 * type.
 */
public final class FragmentTimePostBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The two banners share the BGABanner type and are told apart only by their IDs,
   * R.id.bannerServe and R.id.bannerTask.
   */
  @NonNull
  public final BGABanner bannerServe;

  @NonNull
  public final BGABanner bannerTask;

  /**
   * Typed as View, so this ID accepts any view class; only its presence is checked.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View lineTwo;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvBroadcast;

  private FragmentTimePostBinding(@NonNull LinearLayout rootView, @NonNull BGABanner bannerServe,
      @NonNull BGABanner bannerTask, @NonNull View line, @NonNull View lineTwo,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv,
      @NonNull TextView tvBroadcast) {
    this.rootView = rootView;
    this.bannerServe = bannerServe;
    this.bannerTask = bannerTask;
    this.line = line;
    this.lineTwo = lineTwo;
    this.refreshLayout = refreshLayout;
    this.rv = rv;
    this.tvBroadcast = tvBroadcast;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimePostBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller adds getRoot to a container when
    // needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimePostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root, which bind needs
    // to cast to LinearLayout.
    View root = inflater.inflate(R.layout.fragment_time_post, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimePostBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    missingId: {
      // Seven lookups run in field order; if bannerServe and bannerTask are found but line is not,
      // the block breaks with id equal to R.id.line and the message names line.
      id = R.id.bannerServe;
      BGABanner bannerServe = ViewBindings.findChildViewById(rootView, id);
      if (bannerServe == null) {
        break missingId;
      }

      id = R.id.bannerTask;
      BGABanner bannerTask = ViewBindings.findChildViewById(rootView, id);
      if (bannerTask == null) {
        break missingId;
      }

      id = R.id.line;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.lineTwo;
      View lineTwo = ViewBindings.findChildViewById(rootView, id);
      if (lineTwo == null) {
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

      id = R.id.tvBroadcast;
      TextView tvBroadcast = ViewBindings.findChildViewById(rootView, id);
      if (tvBroadcast == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new FragmentTimePostBinding((LinearLayout) rootView, bannerServe, bannerTask, line,
          lineTwo, refreshLayout, rv, tvBroadcast);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is ever returned; any missing view ends here with a NullPointerException
    // carrying its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
