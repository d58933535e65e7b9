/*
 * Holds typed references to the views inflated from R.layout.activity_comment: a LinearLayout root
 * and fifteen required children, including text inputs, image buttons, a SmartRefreshLayout and a
 * RecyclerView. Both inflate overloads build the view tree and pass it to bind. bind looks up
 * every child by id, in a fixed order, and only then calls the private constructor, so any
 * instance has every field set. If a child is absent, bind stops at the first missing id and
 * throws with that id's resource name instead of returning a partly filled holder.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.mi20.xs.widget.ContactEditText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

/**
 * Implements ViewBinding so callers can reach the layout's top view through getRoot without
 * knowing the concrete class; all fields are final and set once.
 */
public final class ActivityCommentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView etComment;

    @NonNull
    public final ContactEditText etMessage;

    @NonNull
    public final ConstraintLayout head;

    @NonNull
    public final ImageView ivBack;

    @NonNull
    public final ImageView ivComment;

    @NonNull
    public final ImageView ivLike;

    @NonNull
    public final ImageView ivShare;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rv;

    @NonNull
    public final TextView tvComment;

    @NonNull
    public final TextView tvLike;

    @NonNull
    public final TextView tvSend;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ConstraintLayout vBottom;

    @NonNull
    public final ConstraintLayout vBottomSend;

    /**
     * Private, so bind is the only way to get an instance, and bind calls it only after every
     * lookup returned non-null.
     */
    private ActivityCommentBinding(@NonNull LinearLayout rootView, @NonNull TextView etComment,
            @NonNull ContactEditText etMessage, @NonNull ConstraintLayout head, @NonNull ImageView ivBack,
            @NonNull ImageView ivComment, @NonNull ImageView ivLike, @NonNull ImageView ivShare,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rv, @NonNull TextView tvComment,
            @NonNull TextView tvLike, @NonNull TextView tvSend, @NonNull TextView tvTitle,
            @NonNull ConstraintLayout vBottom, @NonNull ConstraintLayout vBottomSend) {
        this.rootView = rootView;
        this.etComment = etComment;
        this.etMessage = etMessage;
        this.head = head;
        this.ivBack = ivBack;
        this.ivComment = ivComment;
        this.ivLike = ivLike;
        this.ivShare = ivShare;
        this.refreshLayout = refreshLayout;
        this.rv = rv;
        this.tvComment = tvComment;
        this.tvLike = tvLike;
        this.tvSend = tvSend;
        this.tvTitle = tvTitle;
        this.vBottom = vBottom;
        this.vBottomSend = vBottomSend;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attaching, so the root gets no layout params from a container;
     * the caller must place binding.getRoot() itself, for example with setContentView.
     */
    @NonNull
    public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false and attaches by hand below: a non-null parent
        // still supplies layout params, and the returned view stays the layout's own root rather
        // than the parent, which is what bind needs to search.
        View root = inflater.inflate(R.layout.activity_comment, parent, false);
        // attachToParent true requires a non-null parent; with null, addView is called on null and
        // throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // Each step sets id before searching, so at a break id names exactly the view not found;
        // views after it are never searched, so only the first missing one is reported.
        missingId: {
            id = R.id.etComment;
            TextView etComment = ViewBindings.findChildViewById(rootView, id);
            if (etComment == null) {
                break missingId;
            }

            id = R.id.etMessage;
            ContactEditText etMessage = ViewBindings.findChildViewById(rootView, id);
            if (etMessage == null) {
                break missingId;
            }

            id = R.id.head;
            ConstraintLayout head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }

            id = R.id.ivBack;
            ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
            if (ivBack == null) {
                break missingId;
            }

            id = R.id.ivComment;
            ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
            if (ivComment == null) {
                break missingId;
            }

            id = R.id.ivLike;
            ImageView ivLike = ViewBindings.findChildViewById(rootView, id);
            if (ivLike == null) {
                break missingId;
            }

            id = R.id.ivShare;
            ImageView ivShare = ViewBindings.findChildViewById(rootView, id);
            if (ivShare == null) {
                break missingId;
            }

            id = R.id.refresh_layout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rv;
            RecyclerView rv = ViewBindings.findChildViewById(rootView, id);
            if (rv == null) {
                break missingId;
            }

            id = R.id.tvComment;
            TextView tvComment = ViewBindings.findChildViewById(rootView, id);
            if (tvComment == null) {
                break missingId;
            }

            id = R.id.tvLike;
            TextView tvLike = ViewBindings.findChildViewById(rootView, id);
            if (tvLike == null) {
                break missingId;
            }

            id = R.id.tvSend;
            TextView tvSend = ViewBindings.findChildViewById(rootView, id);
            if (tvSend == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vBottom;
            ConstraintLayout vBottom = ViewBindings.findChildViewById(rootView, id);
            if (vBottom == null) {
                break missingId;
            }

            id = R.id.vBottomSend;
            ConstraintLayout vBottomSend = ViewBindings.findChildViewById(rootView, id);
            if (vBottomSend == null) {
                break missingId;
            }

            // Reached only when all fifteen lookups found a view; the cast fixes the root type
            // returned by getRoot.
            return new ActivityCommentBinding((LinearLayout) rootView, etComment, etMessage, head, ivBack, ivComment,
                    ivLike, ivShare, refreshLayout, rv, tvComment, tvLike, tvSend, tvTitle, vBottom, vBottomSend);
        }
        // Example: if etComment and etMessage are found but head is not, the block exits with id
        // equal to R.id.head, and getResourceName turns that into a full package:id/head style
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Fails with NullPointerException instead of returning null, so callers never receive a
        // holder with an unset field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
