/*
 * Holds typed references to the activity_user_search layout: a cancel Button, an action row, an
 * EditText for the query and a phone-number TextView. The inflate overloads build the layout and
 * hand its root to bind. bind checks the four ids in order and only then calls the private
 * constructor. A missing id ends in a NullPointerException that names it.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityUserSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final LinearLayout llAction;

  /**
   * Typed as an EditText, so the query text is read with getText and changed with setText.
   */
  @NonNull
  public final EditText searchView;

  @NonNull
  public final TextView tvPhoneNum;

  /**
   * Private; only bind creates instances, after every view was found.
   */
  private ActivityUserSearchBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnCancel,
      @NonNull LinearLayout llAction, @NonNull EditText searchView,
      @NonNull TextView tvPhoneNum) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.llAction = llAction;
    this.searchView = searchView;
    this.tvPhoneNum = tvPhoneNum;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must not be null because addView is called on it. With false,
   * the parent only supplies layout params during inflation.
   */
  @NonNull
  public static ActivityUserSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_user_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Recording id before each lookup lets the break carry the missing id out. If searchView and
    // tvPhoneNum were both absent, searchView is reported because it is checked first.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.ll_action;
      LinearLayout llAction = ViewBindings.findChildViewById(rootView, id);
      if (llAction == null) {
        break missingId;
      }

      id = R.id.searchView;
      EditText searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tvPhoneNum;
      TextView tvPhoneNum = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNum == null) {
        break missingId;
      }

      // Reached only with all four views found. The root cast here throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ActivityUserSearchBinding((ConstraintLayout) rootView, btnCancel, llAction,
          searchView, tvPhoneNum);
    }
    // The resource name lets the exception say which id the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
