/*
 * Binds the five children of the dialog_layout_center_edit2 layout, an EditText, the ll container
 * and three TextViews, to final fields under a ConstraintLayout root. Both inflate overloads end
 * in bind. bind looks up each child by ID in order and throws NullPointerException naming the
 * first one it cannot find. Only when all five are present does it cast the root and call the
 * private constructor.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class DialogLayoutCenterEdit2Binding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Looked up by R.id.dialog_edit; like every public field, it is final and non-null on any
     * instance.
     */
    @NonNull
    public final EditText dialogEdit;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvTitle;

    /**
     * tvCancel, tvConfirm and tvTitle are all TextViews passed by position, so bind must keep this
     * order or they land in the wrong fields without any error.
     */
    private DialogLayoutCenterEdit2Binding(@NonNull ConstraintLayout rootView,
            @NonNull EditText dialogEdit, @NonNull LinearLayout ll, @NonNull TextView tvCancel,
            @NonNull TextView tvConfirm, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.dialogEdit = dialogEdit;
        this.ll = ll;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLayoutCenterEdit2Binding inflate(@NonNull LayoutInflater inflater) {
        // Gives a root with no parent and no parent-derived layout params; the caller attaches
        // getRoot().
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLayoutCenterEdit2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is always inflated detached, with layout params for parent if one is given.
        // addView below attaches it only when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_layout_center_edit2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLayoutCenterEdit2Binding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its resource name.
        int id;
        // On a break, id holds the ID of the view that was not found. For example, if dialog_edit
        // and ll exist but tvCancel does not, the message names tvCancel even if tvTitle is also
        // missing.
        missingId: {
            id = R.id.dialog_edit;
            EditText dialogEdit = ViewBindings.findChildViewById(rootView, id);
            if (dialogEdit == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.tvCancel;
            TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
            if (tvCancel == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; a root that is not a ConstraintLayout
            // throws ClassCastException here.
            return new DialogLayoutCenterEdit2Binding((ConstraintLayout) rootView, dialogEdit, ll,
                    tvCancel, tvConfirm, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
