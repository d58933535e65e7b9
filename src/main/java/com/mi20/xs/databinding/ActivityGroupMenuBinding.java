/*
 * Gives typed access to the activity_group_menu layout. Its ConstraintLayout root holds six
 * RelativeLayout rows, two Switch toggles, three TextViews, a RecyclerView and an included head
 * section. inflate creates the tree and delegates to bind, which resolves all thirteen children in
 * alphabetical field order and stops at the first one missing. The resulting holder only stores
 * the views. Wiring the switches or populating rvAvatars is up to whoever receives the binding.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityGroupMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each RelativeLayout here is an independent child found by its own ID. The holder does not
   * relate a container to the Switch or TextView with a similar name.
   */
  @NonNull
  public final RelativeLayout dndContainer;

  /**
   * The type is the platform android.widget.Switch, not an AndroidX or Material switch, so its
   * listener and styling APIs are the framework ones.
   */
  @NonNull
  public final Switch dndSwitch;

  /**
   * Wraps the included head layout in its own binding, so its inner views are reached as head
   * fields.
   */
  @NonNull
  public final LayoutHeadBinding head;

  @NonNull
  public final RelativeLayout modifyName;

  @NonNull
  public final RelativeLayout moreContainer;

  @NonNull
  public final RelativeLayout removeContainer;

  @NonNull
  public final RelativeLayout reportListContainer;

  @NonNull
  public final RecyclerView rvAvatars;

  @NonNull
  public final RelativeLayout topContainer;

  @NonNull
  public final Switch topSwitch;

  @NonNull
  public final TextView tvExit;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvName;

  /**
   * Private, with thirteen views plus the root. bind must pass the arguments in exactly this
   * order, because several share a type, and a swapped pair of RelativeLayouts or TextViews would
   * still compile.
   */
  private ActivityGroupMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout dndContainer, @NonNull Switch dndSwitch,
      @NonNull LayoutHeadBinding head, @NonNull RelativeLayout modifyName,
      @NonNull RelativeLayout moreContainer, @NonNull RelativeLayout removeContainer,
      @NonNull RelativeLayout reportListContainer, @NonNull RecyclerView rvAvatars,
      @NonNull RelativeLayout topContainer, @NonNull Switch topSwitch, @NonNull TextView tvExit,
      @NonNull TextView tvMore, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.dndContainer = dndContainer;
    this.dndSwitch = dndSwitch;
    this.head = head;
    this.modifyName = modifyName;
    this.moreContainer = moreContainer;
    this.removeContainer = removeContainer;
    this.reportListContainer = reportListContainer;
    this.rvAvatars = rvAvatars;
    this.topContainer = topContainer;
    this.topSwitch = topSwitch;
    this.tvExit = tvExit;
    this.tvMore = tvMore;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; the view is added below only when asked, so a null parent
    // with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_group_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupMenuBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first one missing is reported by its ID.
    int id;
    missingId: {
      id = R.id.dndContainer;
      RelativeLayout dndContainer = ViewBindings.findChildViewById(rootView, id);
      if (dndContainer == null) {
        break missingId;
      }

      id = R.id.dndSwitch;
      Switch dndSwitch = ViewBindings.findChildViewById(rootView, id);
      if (dndSwitch == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      // Binding head happens in the middle of the sequence. A failure inside the included layout
      // is raised before modifyName and the later views are checked.
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.modifyName;
      RelativeLayout modifyName = ViewBindings.findChildViewById(rootView, id);
      if (modifyName == null) {
        break missingId;
      }

      id = R.id.moreContainer;
      RelativeLayout moreContainer = ViewBindings.findChildViewById(rootView, id);
      if (moreContainer == null) {
        break missingId;
      }

      id = R.id.removeContainer;
      RelativeLayout removeContainer = ViewBindings.findChildViewById(rootView, id);
      if (removeContainer == null) {
        break missingId;
      }

      id = R.id.reportListContainer;
      RelativeLayout reportListContainer = ViewBindings.findChildViewById(rootView, id);
      if (reportListContainer == null) {
        break missingId;
      }

      id = R.id.rvAvatars;
      RecyclerView rvAvatars = ViewBindings.findChildViewById(rootView, id);
      if (rvAvatars == null) {
        break missingId;
      }

      id = R.id.topContainer;
      RelativeLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.topSwitch;
      Switch topSwitch = ViewBindings.findChildViewById(rootView, id);
      if (topSwitch == null) {
        break missingId;
      }

      id = R.id.tvExit;
      TextView tvExit = ViewBindings.findChildViewById(rootView, id);
      if (tvExit == null) {
        break missingId;
      }

      id = R.id.tvMore;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or the cast throws ClassCastException. The argument
      // order mirrors the constructor, which is easy to break when adding a view.
      return new ActivityGroupMenuBinding((ConstraintLayout) rootView, dndContainer, dndSwitch,
          binding_head, modifyName, moreContainer, removeContainer, reportListContainer, rvAvatars,
          topContainer, topSwitch, tvExit, tvMore, tvName);
    }
    // Only reachable through a break. For example, if tvExit and tvName are both missing, id was
    // last set to R.id.tvExit, so that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
