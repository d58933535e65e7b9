/*
 * Holds typed references to the views inflated from R.layout.activity_community_visit: a
 * ConstraintLayout root, an included header bound through LayoutHeadBinding, a SmartRefreshLayout
 * and a RecyclerView. inflate creates the tree, and bind checks the three required children in
 * order. If one is absent, bind throws with the first missing id's resource name; otherwise it
 * returns a holder with every field set.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public final class ActivityCommunityVisitBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Nested binding for the included header, built in bind from the view found under R.id.head.
     */
    @NonNull
    public final LayoutHeadBinding head;

    @NonNull
    public final SmartRefreshLayout refreshLayout;

    @NonNull
    public final RecyclerView rvContact;

    private ActivityCommunityVisitBinding(@NonNull ConstraintLayout rootView, @NonNull LayoutHeadBinding head,
            @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvContact) {
        this.rootView = rootView;
        this.head = head;
        this.refreshLayout = refreshLayout;
        this.rvContact = rvContact;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommunityVisitBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching; the caller must add getRoot() to a window
        // or container itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommunityVisitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false so bind receives the layout's own root; with attachToParent
        // true the parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_community_visit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommunityVisitBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // The header is looked up and bound first, so the refresh layout and list are only
            // searched after the nested bind has returned.
            id = R.id.head;
            View head = ViewBindings.findChildViewById(rootView, id);
            if (head == null) {
                break missingId;
            }
            LayoutHeadBinding binding_head = LayoutHeadBinding.bind(head);

            // Uses R.id.refreshLayout here, while ActivityCommentBinding looks up its field of the
            // same name under R.id.refresh_layout.
            id = R.id.refreshLayout;
            SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
            if (refreshLayout == null) {
                break missingId;
            }

            id = R.id.rvContact;
            RecyclerView rvContact = ViewBindings.findChildViewById(rootView, id);
            if (rvContact == null) {
                break missingId;
            }

            // The cast requires the layout's top element to be a ConstraintLayout, otherwise
            // ClassCastException is thrown here.
            return new ActivityCommunityVisitBinding((ConstraintLayout) rootView, binding_head, refreshLayout,
                    rvContact);
        }
        // Example: if head and refreshLayout are found but rvContact is not, id is R.id.rvContact
        // when the block exits and its resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
