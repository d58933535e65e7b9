/*
 * Binds the layout_setting layout, whose root is a LinearLayout, to one ImageView and ten
 * DrawableTextView children. inflate creates the tree from the resource and hands it to bind; bind
 * can also be used on a tree that is already inflated. bind looks up the children in declaration
 * order, stops at the first missing one and throws with that id's resource name. A returned
 * binding therefore always has all eleven fields set.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.DrawableTextView;

public final class LayoutSettingBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, so getRoot returns that type rather than a ConstraintLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLogOut;

  /**
   * DrawableTextView is the project's own widget class; if the layout declares a different class
   * under this id, the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DrawableTextView tvAbout;

  @NonNull
  public final DrawableTextView tvAboutYoung;

  @NonNull
  public final DrawableTextView tvAccount;

  @NonNull
  public final DrawableTextView tvCertified;

  @NonNull
  public final DrawableTextView tvHelp;

  @NonNull
  public final DrawableTextView tvNotice;

  @NonNull
  public final DrawableTextView tvPrivacy;

  @NonNull
  public final DrawableTextView tvRecruit;

  @NonNull
  public final DrawableTextView tvVip;

  @NonNull
  public final DrawableTextView tvWallet;

  private LayoutSettingBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLogOut,
      @NonNull DrawableTextView tvAbout, @NonNull DrawableTextView tvAboutYoung,
      @NonNull DrawableTextView tvAccount, @NonNull DrawableTextView tvCertified,
      @NonNull DrawableTextView tvHelp, @NonNull DrawableTextView tvNotice,
      @NonNull DrawableTextView tvPrivacy, @NonNull DrawableTextView tvRecruit,
      @NonNull DrawableTextView tvVip, @NonNull DrawableTextView tvWallet) {
    this.rootView = rootView;
    this.ivLogOut = ivLogOut;
    this.tvAbout = tvAbout;
    this.tvAboutYoung = tvAboutYoung;
    this.tvAccount = tvAccount;
    this.tvCertified = tvCertified;
    this.tvHelp = tvHelp;
    this.tvNotice = tvNotice;
    this.tvPrivacy = tvPrivacy;
    this.tvRecruit = tvRecruit;
    this.tvVip = tvVip;
    this.tvWallet = tvWallet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached and carries no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout root itself; attaching, if requested,
    // is done by the addView call below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSettingBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error after the block can report which view was absent.
    int id;
    missingId: {
      id = R.id.ivLogOut;
      ImageView ivLogOut = ViewBindings.findChildViewById(rootView, id);
      if (ivLogOut == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      // The generic lookup takes its type, DrawableTextView, from the assignment; a view of
      // another class under this id fails with ClassCastException rather than returning null.
      DrawableTextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvAboutYoung;
      DrawableTextView tvAboutYoung = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutYoung == null) {
        break missingId;
      }

      id = R.id.tvAccount;
      DrawableTextView tvAccount = ViewBindings.findChildViewById(rootView, id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tvCertified;
      DrawableTextView tvCertified = ViewBindings.findChildViewById(rootView, id);
      if (tvCertified == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      DrawableTextView tvHelp = ViewBindings.findChildViewById(rootView, id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      DrawableTextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvPrivacy;
      DrawableTextView tvPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacy == null) {
        break missingId;
      }

      id = R.id.tvRecruit;
      DrawableTextView tvRecruit = ViewBindings.findChildViewById(rootView, id);
      if (tvRecruit == null) {
        break missingId;
      }

      id = R.id.tvVip;
      DrawableTextView tvVip = ViewBindings.findChildViewById(rootView, id);
      if (tvVip == null) {
        break missingId;
      }

      id = R.id.tvWallet;
      DrawableTextView tvWallet = ViewBindings.findChildViewById(rootView, id);
      if (tvWallet == null) {
        break missingId;
      }

      // Reached only when all eleven lookups returned non-null; the cast needs the layout root to
      // be a LinearLayout.
      return new LayoutSettingBinding((LinearLayout) rootView, ivLogOut, tvAbout, tvAboutYoung,
          tvAccount, tvCertified, tvHelp, tvNotice, tvPrivacy, tvRecruit, tvVip, tvWallet);
    }
    // For instance, if tvAbout through tvVip exist but tvWallet does not, id is R.id.tvWallet and
    // the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
