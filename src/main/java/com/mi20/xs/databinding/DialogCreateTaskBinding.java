/*
 * Binds the eleven child views of the dialog_create_task layout to final fields. Unlike the
 * buy-serve binding, it has no etNumber or linNumber and no tvTips, but the remaining views keep
 * the same order. inflate builds the tree detached, attaches it only on request, and passes it to
 * bind. bind finds each child in a fixed order and fails at the first missing one with a
 * NullPointerException naming it. After that, the root is cast to LinearLayout and the private
 * constructor stores everything.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class DialogCreateTaskBinding implements ViewBinding {
    /**
     * Returned by getRoot as a LinearLayout, matching the cast in bind.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public view field is final and non-null once an instance exists, because bind creates
     * one only after all eleven lookups succeed.
     */
    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final ImageView imgApliay;

    @NonNull
    public final ImageView imgYu;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final View line;

    @NonNull
    public final LinearLayout llAlipay;

    @NonNull
    public final LinearLayout llYu;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvPriceDesc;

    @NonNull
    public final TextView tvStar;

    /**
     * Arguments are positional. imgApliay, imgYu and ivClose are all ImageViews, and four
     * TextViews follow, so reordering bind's call would compile but put views in the wrong fields.
     */
    private DialogCreateTaskBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clBottom,
            @NonNull ImageView imgApliay, @NonNull ImageView imgYu, @NonNull ImageView ivClose,
            @NonNull View line, @NonNull LinearLayout llAlipay, @NonNull LinearLayout llYu,
            @NonNull TextView tvConfirm, @NonNull TextView tvPrice, @NonNull TextView tvPriceDesc,
            @NonNull TextView tvStar) {
        this.rootView = rootView;
        this.clBottom = clBottom;
        this.imgApliay = imgApliay;
        this.imgYu = imgYu;
        this.ivClose = ivClose;
        this.line = line;
        this.llAlipay = llAlipay;
        this.llYu = llYu;
        this.tvConfirm = tvConfirm;
        this.tvPrice = tvPrice;
        this.tvPriceDesc = tvPriceDesc;
        this.tvStar = tvStar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogCreateTaskBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the root is detached and has no parent-derived layout params, so the
        // caller attaches it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogCreateTaskBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here, even when attachToParent is true; parent is passed
        // only so the root gets layout params for it.
        View root = inflater.inflate(R.layout.dialog_create_task, parent, false);
        // A true attachToParent requires a non-null parent, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogCreateTaskBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its resource name.
        int id;
        // On each break, id holds the view that was not found. For example, if cl_bottom and
        // imgApliay exist but imgYu does not, the message names imgYu, and any later missing views
        // go unreported.
        missingId: {
            id = R.id.cl_bottom;
            ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
            if (clBottom == null) {
                break missingId;
            }

            id = R.id.imgApliay;
            ImageView imgApliay = ViewBindings.findChildViewById(rootView, id);
            if (imgApliay == null) {
                break missingId;
            }

            id = R.id.imgYu;
            ImageView imgYu = ViewBindings.findChildViewById(rootView, id);
            if (imgYu == null) {
                break missingId;
            }

            id = R.id.ivClose;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.llAlipay;
            LinearLayout llAlipay = ViewBindings.findChildViewById(rootView, id);
            if (llAlipay == null) {
                break missingId;
            }

            id = R.id.llYu;
            LinearLayout llYu = ViewBindings.findChildViewById(rootView, id);
            if (llYu == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            id = R.id.tvPriceDesc;
            TextView tvPriceDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPriceDesc == null) {
                break missingId;
            }

            id = R.id.tvStar;
            TextView tvStar = ViewBindings.findChildViewById(rootView, id);
            if (tvStar == null) {
                break missingId;
            }

            // The cast to LinearLayout happens only here, after all eleven views are found, so a
            // root of another type throws ClassCastException rather than the missing-view error.
            return new DialogCreateTaskBinding((LinearLayout) rootView, clBottom, imgApliay, imgYu, ivClose,
                    line, llAlipay, llYu, tvConfirm, tvPrice, tvPriceDesc, tvStar);
        }
        // getResourceName converts the integer ID saved before the break into the full resource
        // name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
