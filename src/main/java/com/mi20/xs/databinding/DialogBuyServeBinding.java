/*
 * Binds the fourteen child views of the dialog_buy_serve layout to final fields, with a
 * LinearLayout root. inflate creates the tree without attaching it, attaches it only on request,
 * and always ends in bind. bind looks up each child by ID in a fixed order and exits at the first
 * one that is missing. In that case it throws a NullPointerException carrying that view's resource
 * name. The root is cast to LinearLayout only after all fourteen lookups succeed, and only then
 * does the private constructor run, so every field it sets is non-null.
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

public final class DialogBuyServeBinding implements ViewBinding {
    /**
     * Kept private and returned through getRoot, which narrows the ViewBinding return type to
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The public view fields are final and never null on an instance; callers set listeners or
     * text on them directly.
     */
    @NonNull
    public final ConstraintLayout clBottom;

    @NonNull
    public final EditText etNumber;

    @NonNull
    public final ImageView imgApliay;

    @NonNull
    public final ImageView imgYu;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout linNumber;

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

    @NonNull
    public final TextView tvTips;

    /**
     * The fifteen arguments are positional. imgApliay, imgYu and ivClose share a type, and
     * tvConfirm through tvTips are five TextViews, so a swapped pair in bind's call compiles but
     * wires the wrong view into a field.
     */
    private DialogBuyServeBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clBottom,
            @NonNull EditText etNumber, @NonNull ImageView imgApliay, @NonNull ImageView imgYu,
            @NonNull ImageView ivClose, @NonNull LinearLayout linNumber, @NonNull View line,
            @NonNull LinearLayout llAlipay, @NonNull LinearLayout llYu, @NonNull TextView tvConfirm,
            @NonNull TextView tvPrice, @NonNull TextView tvPriceDesc, @NonNull TextView tvStar,
            @NonNull TextView tvTips) {
        this.rootView = rootView;
        this.clBottom = clBottom;
        this.etNumber = etNumber;
        this.imgApliay = imgApliay;
        this.imgYu = imgYu;
        this.ivClose = ivClose;
        this.linNumber = linNumber;
        this.line = line;
        this.llAlipay = llAlipay;
        this.llYu = llYu;
        this.tvConfirm = tvConfirm;
        this.tvPrice = tvPrice;
        this.tvPriceDesc = tvPriceDesc;
        this.tvStar = tvStar;
        this.tvTips = tvTips;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBuyServeBinding inflate(@NonNull LayoutInflater inflater) {
        // Produces a detached root with no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBuyServeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false gives the root layout params suited to parent without
        // attaching it; addView below attaches it only if asked.
        View root = inflater.inflate(R.layout.dialog_buy_serve, parent, false);
        // parent must be non-null here, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBuyServeBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its resource name.
        int id;
        // id is reassigned before each lookup, so on a break it holds the one that failed. With
        // fourteen checks, if both llYu and tvStar are missing, only llYu is reported, because it
        // is checked earlier.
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

            id = R.id.tvTips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups returned views. The cast throws
            // ClassCastException if the root is not a LinearLayout.
            return new DialogBuyServeBinding((LinearLayout) rootView, clBottom, etNumber, imgApliay, imgYu,
                    ivClose, linNumber, line, llAlipay, llYu, tvConfirm, tvPrice, tvPriceDesc, tvStar,
                    tvTips);
        }
        // The error path is reached only through a break, so id is always one of the fourteen IDs
        // above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
