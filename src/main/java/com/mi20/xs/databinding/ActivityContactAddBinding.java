/*
 * Holds typed references to the views inflated from R.layout.activity_contact_add: a
 * ConstraintLayout root, an AppCompatEditText, an included header bound through LayoutHeadBinding,
 * an avatar image and four text views. The inflate overloads create the tree and pass it to bind.
 * bind looks up the seven children in a fixed order and calls the private constructor only when
 * all are present. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class ActivityContactAddBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatEditText etMessage;

    /**
     * Nested binding for the included header, made in bind from the view under R.id.head; the
     * header's own children are reached through it.
     */
    @NonNull
    public final LayoutHeadBinding head;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final TextView tvAdd;

    @NonNull
    public final TextView tvFans;

    @NonNull
    public final TextView tvId;

    @NonNull
    public final TextView tvName;

    /**
     * Private, so bind is the only source of instances and every field is non-null when the holder
     * exists.
     */
    private ActivityContactAddBinding(@NonNull ConstraintLayout rootView, @NonNull AppCompatEditText etMessage,
            @NonNull LayoutHeadBinding head, @NonNull ImageView ivAvatar, @NonNull TextView tvAdd,
            @NonNull TextView tvFans, @NonNull TextView tvId, @NonNull TextView tvName) {
        this.rootView = rootView;
        this.etMessage = etMessage;
        this.head = head;
        this.ivAvatar = ivAvatar;
        this.tvAdd = tvAdd;
        this.tvFans = tvFans;
        this.tvId = tvId;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityContactAddBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attaching, so the caller must place getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityContactAddBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so that root is the layout's own top view for bind; a
        // non-null parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_contact_add, parent, false);
        // With attachToParent true, parent must be non-null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityContactAddBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Lookups run in field order, each setting id first, so a break leaves id naming the first
        // child not found.
        missingId: {
            id = R.id.etMessage;
            AppCompatEditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.head;
            View head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }
            // The nested bind runs before ivAvatar and the text views are searched, so any
            // exception it throws propagates ahead of a report for those later ids.
            LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

            id = R.id.ivAvatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }

            id = R.id.tvAdd;
            TextView tvAdd = ViewBindings.findChildViewById(rootView, id);
            if (tvAdd == null) {
                break missingId;
            }

            id = R.id.tvFans;
            TextView tvFans = ViewBindings.findChildViewById(rootView, id);
            if (tvFans == null) {
                break missingId;
            }

            id = R.id.tvId;
            TextView tvId = ViewBindings.findChildViewById(rootView, id);
            if (tvId == null) {
                break missingId;
            }

            id = R.id.tvName;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // The cast requires a ConstraintLayout top element and otherwise throws
            // ClassCastException.
            return new ActivityContactAddBinding((ConstraintLayout) rootView, etMessage, binding_head, ivAvatar, tvAdd,
                    tvFans, tvId, tvName);
        }
        // Example: if etMessage, head, ivAvatar and tvAdd are found but tvFans is not, id holds
        // R.id.tvFans at the exit and that name goes into the message; tvId and tvName are never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
