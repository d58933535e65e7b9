/*
 * Exposes the views of the dialog_allocate_task layout as final fields, with the same seven
 * children and the same lookup order as the allocate-server binding. The inflate overloads create
 * the tree without attaching it and then hand it to bind. bind stops at the first missing ID and
 * throws a NullPointerException that names that ID. If all children are present, it casts the root
 * to LinearLayout and builds the instance through the private constructor.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class DialogAllocateTaskBinding implements ViewBinding {
    /**
     * Returned by getRoot; this is the view a caller shows or attaches.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * No public field can be null on a returned instance, since construction happens only after
     * all seven lookups succeed.
     */
    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final EditText etNumber;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout linNumber;

    @NonNull
    public final View line;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvTips;

    /**
     * Two TextViews and two LinearLayouts are passed by position, so the order in bind's call must
     * match this parameter list, or views end up in the wrong fields without any error.
     */
    private DialogAllocateTaskBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clBottom,
            @NonNull EditText etNumber, @NonNull ImageView ivClose, @NonNull LinearLayout linNumber,
            @NonNull View line, @NonNull TextView tvConfirm, @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.clBottom = clBottom;
        this.etNumber = etNumber;
        this.ivClose = ivClose;
        this.linNumber = linNumber;
        this.line = line;
        this.tvConfirm = tvConfirm;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAllocateTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // Gives a root that has no parent and no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAllocateTaskBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then calling addView manually means the root is added at most
        // once, and only when asked; parent may be null only if attachToParent is false.
        View root = inflater.inflate(R.layout.dialog_allocate_task, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAllocateTaskBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its resource name.
        int id;
        // The lookups run in a fixed order, so when several views are missing only the first one
        // checked is reported. If both ivClose and tvTips are absent, the message names ivClose.
        missingId: {
            id = R.id.cl_bottom;
            ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
            if (clBottom == null) {
                break missingId;
            }

            id = R.id.etNumber;
            EditText etNumber = ViewBindings.findChildViewById(rootView, id);
            if (etNumber == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.linNumber;
            LinearLayout linNumber = ViewBindings.findChildViewById(rootView, id);
            if (linNumber == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvTips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            return new DialogAllocateTaskBinding((LinearLayout) rootView, clBottom, etNumber, ivClose,
                    linNumber, line, tvConfirm, tvTips);
        }
        // getResourceName turns the saved integer ID into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
