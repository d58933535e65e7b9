/*
 * Holds typed references to the views inflated from R.layout.activity_contact_auth: a
 * ConstraintLayout root, an included header bound through LayoutHeadBinding, two images and eleven
 * text views. The inflate overloads build the tree and pass it to bind. bind looks up each of the
 * fourteen children by id in a fixed order, binding the header first. It calls the private
 * constructor only when all are found, and otherwise throws a NullPointerException naming the
 * first missing id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityContactAuthBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included header, built from the view under R.id.head; the header's
     * children are reached through this object.
     */
    @NonNull
    public final LayoutHeadBinding head;

    @NonNull
    public final ImageView ivAddBlack;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvAuth;

    @NonNull
    public final TextView tvBlack;

    @NonNull
    public final TextView tvFans;

    @NonNull
    public final TextView tvFrom;

    @NonNull
    public final TextView tvFromValue;

    @NonNull
    public final TextView tvHome;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvMessage;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvReply;

    @NonNull
    public final TextView tvReport;

    /**
     * Private, so instances exist only after bind has found all fourteen children non-null.
     */
    private ActivityContactAuthBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
            @NonNull ImageView ivAddBlack, @NonNull ImageView ivAvatar, @NonNull TextView tvAuth,
            @NonNull TextView tvBlack, @NonNull TextView tvFans, @NonNull TextView tvFrom,
            @NonNull TextView tvFromValue, @NonNull TextView tvHome, @NonNull TextView tvId,
            @NonNull TextView tvMessage, @NonNull TextView tvName, @NonNull TextView tvReply,
            @NonNull TextView tvReport) {
        this.rootView = rootView;
        this.head = head;
        this.ivAddBlack = ivAddBlack;
        this.ivAvatar = ivAvatar;
        this.tvAuth = tvAuth;
        this.tvBlack = tvBlack;
        this.tvFans = tvFans;
        this.tvFrom = tvFrom;
        this.tvFromValue = tvFromValue;
        this.tvHome = tvHome;
        this.tvId = tvId;
        this.tvMessage = tvMessage;
        this.tvName = tvName;
        this.tvReply = tvReply;
        this.tvReport = tvReport;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching; the caller adds getRoot() to a window or container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactAuthBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so root is the layout's own top view for bind, while a non-null
        // parent still provides layout params.
        View root = inflater.inflate(R.layout.activity_contact_auth, parent, false);
        // attachToParent true needs a non-null parent, or addView is called on null and throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContactAuthBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Every step assigns id before its lookup, so a break leaves id naming the view not found,
        // and no later view is searched.
        missingId: {
            id = R.id.head;
            // Fetched as a plain View because it is the top of an included layout; typed lookups
            // of its contents happen in LayoutHeadBinding.bind.
            View head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }
            // Runs before the thirteen direct views are looked up, so an exception from the nested
            // bind propagates before any of them is checked.
            LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

            id = R.id.ivAddBlack;
            ImageView ivAddBlack = ViewBindings.findChildViewById(rootView, id);
            if (ivAddBlack == null) {
                break missingId;
            }

            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tvAuth;
            TextView tvAuth = ViewBindings.findChildViewById(rootView, id);
            if (tvAuth == null) {
                break missingId;
            }

            id = R.id.tvBlack;
            TextView tvBlack = ViewBindings.findChildViewById(rootView, id);
            if (tvBlack == null) {
                break missingId;
            }

            id = R.id.tvFans;
            TextView tvFans = ViewBindings.findChildViewById(rootView, id);
            if (tvFans == null) {
                break missingId;
            }

            id = R.id.tvFrom;
            TextView tvFrom = ViewBindings.findChildViewById(rootView, id);
            if (tvFrom == null) {
                break missingId;
            }

            id = R.id.tvFromValue;
            TextView tvFromValue = ViewBindings.findChildViewById(rootView, id);
            if (tvFromValue == null) {
                break missingId;
            }

            id = R.id.tvHome;
            TextView tvHome = ViewBindings.findChildViewById(rootView, id);
            if (tvHome == null) {
                break missingId;
            }

            id = R.id.tvId;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tvMessage;
            TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
            if (tvMessage == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tvReply;
            TextView tvReply = ViewBindings.findChildViewById(rootView, id);
            if (tvReply == null) {
                break missingId;
            }

            id = R.id.tvReport;
            TextView tvReport = ViewBindings.findChildViewById(rootView, id);
            if (tvReport == null) {
                break missingId;
            }

            // Reached only when the header and all thirteen direct views were found; the cast sets
            // the root type returned by getRoot.
            return new ActivityContactAuthBinding((ConstraintLayout) rootView, binding_head, ivAddBlack, ivAvatar,
                    tvAuth, tvBlack, tvFans, tvFrom, tvFromValue, tvHome, tvId, tvMessage, tvName, tvReply, tvReport);
        }
        // Example: if every view up to tvHome is found but tvId is not, id holds R.id.tvId at the
        // exit and getResourceName supplies its name for the message; tvMessage, tvName, tvReply
        // and tvReport are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        // Throws rather than returning null, so callers never receive a holder with an unset
        // field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
