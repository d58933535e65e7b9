/*
 * Wraps the activity_about layout in a holder whose public final fields give typed access to its
 * containers, logo image, text views and nested header binding. A caller can inflate the layout
 * through either inflate method or pass an already inflated view to bind. Both routes end in bind,
 * which finds each required child once, checks it for null and hands the full set to the private
 * constructor. The fields never change after that, so no lookups happen later. A layout that lacks
 * any required ID makes bind throw a NullPointerException naming that ID.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * Instances come only from bind, because the constructor is private, so every instance has passed
 * bind's null checks.
 */
public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout contactContainer;

  @NonNull
  public final RelativeLayout emailContainer;

  @NonNull
  public final RelativeLayout funcContainer;

  /**
   * Holds a nested binding rather than a raw view: bind finds the view under R.id.head and passes
   * it to LayoutHeadBinding.bind.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final RelativeLayout newVersionContainer;

  @NonNull
  public final RelativeLayout officeContainer;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvBean;

  @NonNull
  public final TextView tvContact;

  @NonNull
  public final TextView tvContact2;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvEmailClip;

  @NonNull
  public final TextView tvPrivacyLink;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvVersion;

  @NonNull
  public final TextView tvWeChatClip;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout contactContainer, @NonNull RelativeLayout emailContainer,
      @NonNull RelativeLayout funcContainer, @NonNull LayoutHeadBinding head,
      @NonNull ImageView ivLogo, @NonNull RelativeLayout newVersionContainer,
      @NonNull RelativeLayout officeContainer, @NonNull TextView tv1, @NonNull TextView tvBean,
      @NonNull TextView tvContact, @NonNull TextView tvContact2, @NonNull TextView tvEmail,
      @NonNull TextView tvEmailClip, @NonNull TextView tvPrivacyLink, @NonNull TextView tvSex,
      @NonNull TextView tvVersion, @NonNull TextView tvWeChatClip) {
    // Each argument has already passed a null check in bind, so no field is null once construction
    // finishes.
    this.rootView = rootView;
    this.contactContainer = contactContainer;
    this.emailContainer = emailContainer;
    this.funcContainer = funcContainer;
    this.head = head;
    this.ivLogo = ivLogo;
    this.newVersionContainer = newVersionContainer;
    this.officeContainer = officeContainer;
    this.tv1 = tv1;
    this.tvBean = tvBean;
    this.tvContact = tvContact;
    this.tvContact2 = tvContact2;
    this.tvEmail = tvEmail;
    this.tvEmailClip = tvEmailClip;
    this.tvPrivacyLink = tvPrivacyLink;
    this.tvSex = tvSex;
    this.tvVersion = tvVersion;
    this.tvWeChatClip = tvWeChatClip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach, so the returned root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when a parent is given, so it always returns the
    // layout's own root and not the parent. Attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // Setting attachToParent to true requires a non-null parent, otherwise addView is called on
    // null and throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its ID, which is then reported.
    int id;
    // Each step writes the ID into id before its lookup, so when a break leaves the block, id
    // still holds the ID of the absent view. Lookups run in a fixed order, so if both tvEmail and
    // tvSex are absent, only tvEmail is reported.
    missingId: {
      id = R.id.contactContainer;
      RelativeLayout contactContainer = ViewBindings.findChildViewById(rootView, id);
      if (contactContainer == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      RelativeLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.funcContainer;
      RelativeLayout funcContainer = ViewBindings.findChildViewById(rootView, id);
      if (funcContainer == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // The header is wrapped only after its null check, so the nested bind never receives null.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.ivLogo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.newVersionContainer;
      RelativeLayout newVersionContainer = ViewBindings.findChildViewById(rootView, id);
      if (newVersionContainer == null) {
        break missingId;
      }

      id = R.id.officeContainer;
      RelativeLayout officeContainer = ViewBindings.findChildViewById(rootView, id);
      if (officeContainer == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tvBean;
      TextView tvBean = ViewBindings.findChildViewById(rootView, id);
      if (tvBean == null) {
        break missingId;
      }

      id = R.id.tvContact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      id = R.id.tvContact2;
      TextView tvContact2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContact2 == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvEmailClip;
      TextView tvEmailClip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmailClip == null) {
        break missingId;
      }

      id = R.id.tvPrivacyLink;
      TextView tvPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (tvPrivacyLink == null) {
        break missingId;
      }

      id = R.id.tvSex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      id = R.id.tvWeChatClip;
      TextView tvWeChatClip = ViewBindings.findChildViewById(rootView, id);
      if (tvWeChatClip == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ActivityAboutBinding((ConstraintLayout) rootView, contactContainer, emailContainer,
          funcContainer, binding_head, ivLogo, newVersionContainer, officeContainer, tv1, tvBean,
          tvContact, tvContact2, tvEmail, tvEmailClip, tvPrivacyLink, tvSex, tvVersion,
          tvWeChatClip);
    }
    // getResourceName turns the numeric ID into the package:type/entry form, so a missing tvSex is
    // reported with a name ending in id/tvSex.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
