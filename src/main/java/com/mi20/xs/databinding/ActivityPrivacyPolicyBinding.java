/*
 * Gives typed access to the ten required views of the activity_privacy_policy layout. The inflate
 * overloads load the layout and delegate to bind. bind looks up each child in a fixed order and
 * builds an immutable holder. If any view is absent, no instance is returned; bind throws instead,
 * so callers never see a partly filled binding.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

/**
 * All fields are final and assigned once in the constructor, so a binding always points at the
 * same views for its lifetime.
 */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnAgree;

  @NonNull
  public final TextView btnDisagree;

  @NonNull
  public final ConstraintLayout dialogContent;

  @NonNull
  public final LinearLayout llButtons;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvPoint1;

  @NonNull
  public final TextView tvPoint2;

  @NonNull
  public final TextView tvReadFull;

  @NonNull
  public final TextView tvStatement;

  @NonNull
  public final TextView tvTitle;

  private ActivityPrivacyPolicyBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnAgree, @NonNull TextView btnDisagree,
      @NonNull ConstraintLayout dialogContent, @NonNull LinearLayout llButtons,
      @NonNull ScrollView scrollView, @NonNull TextView tvPoint1, @NonNull TextView tvPoint2,
      @NonNull TextView tvReadFull, @NonNull TextView tvStatement, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.dialogContent = dialogContent;
    this.llButtons = llButtons;
    this.scrollView = scrollView;
    this.tvPoint1 = tvPoint1;
    this.tvPoint2 = tvPoint2;
    this.tvReadFull = tvReadFull;
    this.tvStatement = tvStatement;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned root is detached, and its layout params are not resolved
    // against any container until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; when attachToParent is true, addView below does it
    // instead, so the view is attached before bind runs.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Ten lookups run in the order of the fields. Each one sets id first, so a break leaves id
    // naming the first view that could not be found.
    missingId: {
      id = R.id.btnAgree;
      TextView btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDisagree;
      TextView btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      // The resource ID is dialog_content while the field is dialogContent. An error message for
      // this view shows the resource name, not the field name.
      id = R.id.dialog_content;
      ConstraintLayout dialogContent = ViewBindings.findChildViewById(rootView, id);
      if (dialogContent == null) {
        break missingId;
      }

      id = R.id.llButtons;
      LinearLayout llButtons = ViewBindings.findChildViewById(rootView, id);
      if (llButtons == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tvPoint1;
      TextView tvPoint1 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint1 == null) {
        break missingId;
      }

      id = R.id.tvPoint2;
      TextView tvPoint2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint2 == null) {
        break missingId;
      }

      id = R.id.tvReadFull;
      TextView tvReadFull = ViewBindings.findChildViewById(rootView, id);
      if (tvReadFull == null) {
        break missingId;
      }

      id = R.id.tvStatement;
      TextView tvStatement = ViewBindings.findChildViewById(rootView, id);
      if (tvStatement == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be that type or
      // this throws ClassCastException.
      return new ActivityPrivacyPolicyBinding((ConstraintLayout) rootView, btnAgree, btnDisagree,
          dialogContent, llButtons, scrollView, tvPoint1, tvPoint2, tvReadFull, tvStatement,
          tvTitle);
    }
    // getResourceName turns the numeric id into a readable name of the form package:type/entry, so
    // the exception names the missing view. That text is joined onto a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
