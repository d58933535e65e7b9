/*
 * Binds the activity_report_details layout to typed fields, following the path inflate, then bind,
 * then the private constructor. bind checks nine required ids in order and stores the head view as
 * a nested LayoutHeadBinding. It raises an exception naming the first id it cannot find, so a
 * binding exists only when every view is present.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityReportDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView count2;

  @NonNull
  public final TextView count3;

  @NonNull
  public final LayoutHeadBinding head;

  /**
   * Declared as EditText, so the view with id imageView must be an EditText; any other class fails
   * the cast during its lookup in bind.
   */
  @NonNull
  public final EditText imageView;

  @NonNull
  public final TextView reportType;

  @NonNull
  public final RecyclerView rvImages;

  @NonNull
  public final TextView tv;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvDesc;

  /**
   * Called only from bind once every lookup has succeeded; it stores the references and checks
   * nothing.
   */
  private ActivityReportDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView count2, @NonNull TextView count3, @NonNull LayoutHeadBinding head,
      @NonNull EditText imageView, @NonNull TextView reportType, @NonNull RecyclerView rvImages,
      @NonNull TextView tv, @NonNull TextView tvDelete, @NonNull TextView tvDesc) {
    this.rootView = rootView;
    this.count2 = count2;
    this.count3 = count3;
    this.head = head;
    this.imageView = imageView;
    this.reportType = reportType;
    this.rvImages = rvImages;
    this.tv = tv;
    this.tvDelete = tvDelete;
    this.tvDesc = tvDesc;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReportDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is used only to generate the root's layout parameters; when attachToParent is true
   * it must be non-null for the addView call.
   */
  @NonNull
  public static ActivityReportDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_report_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReportDetailsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was not found.
    int id;
    // Checks run in field order and stop at the first gap. If report_type is absent, count2,
    // count3, head and imageView succeed, the fifth lookup breaks out, and id is left at
    // R.id.report_type.
    missingId: {
      id = R.id.count2;
      TextView count2 = ViewBindings.findChildViewById(rootView, id);
      if (count2 == null) {
        break missingId;
      }

      id = R.id.count3;
      TextView count3 = ViewBindings.findChildViewById(rootView, id);
      if (count3 == null) {
        break missingId;
      }

      id = R.id.head;
      View head = ViewBindings.findChildViewById(rootView, id);
      if (head == null) {
        break missingId;
      }
      LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

      id = R.id.imageView;
      EditText imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The resource id report_type maps to the field reportType.
      id = R.id.report_type;
      TextView reportType = ViewBindings.findChildViewById(rootView, id);
      if (reportType == null) {
        break missingId;
      }

      id = R.id.rvImages;
      RecyclerView rvImages = ViewBindings.findChildViewById(rootView, id);
      if (rvImages == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; this cast runs only after all nine views were found.
      return new ActivityReportDetailsBinding((ConstraintLayout) rootView, count2, count3,
          binding_head, imageView, reportType, rvImages, tv, tvDelete, tvDesc);
    }
    // The message carries the resource name, such as com.mi20.xs:id/tvDesc, rather than the raw
    // int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
