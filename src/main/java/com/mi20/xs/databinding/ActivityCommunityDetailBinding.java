/*
 * Holds typed references to the views inflated from R.layout.activity_community_detail: a
 * ConstraintLayout root, an AppBarLayout with a CollapsingToolbarLayout, a title and avatar
 * images, a TabLayout, a ViewPager2 and an included header. The inflate overloads build the tree
 * and hand it to bind. bind looks up each child by id in a fixed order. It wraps the included
 * header in its own LayoutCommunityDetailHeadBinding before continuing, and only then calls the
 * private constructor. The first id not found ends the lookups and is reported in a thrown
 * NullPointerException.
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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.mi20.xs.R;

public final class ActivityCommunityDetailBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout abl;

    @NonNull
    public final ConstraintLayout clTitle;

    @NonNull
    public final CollapsingToolbarLayout ctl;

    @NonNull
    public final ImageView ivTitleAvatar;

    @NonNull
    public final ImageView ivUserAvatar1;

    @NonNull
    public final ImageView ivUserAvatar2;

    @NonNull
    public final ImageView ivUserAvatar3;

    /**
     * Not a raw view but the nested binding for the included header, built in bind from the view
     * found under R.id.layoutHead; the header's own views are reached through this object.
     */
    @NonNull
    public final LayoutCommunityDetailHeadBinding layoutHead;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewPager2 vp;

    /**
     * Private, so instances come only from bind after every required child, including the header,
     * was found.
     */
    private ActivityCommunityDetailBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout abl,
            @NonNull ConstraintLayout clTitle, @NonNull CollapsingToolbarLayout ctl, @NonNull ImageView ivTitleAvatar,
            @NonNull ImageView ivUserAvatar1, @NonNull ImageView ivUserAvatar2, @NonNull ImageView ivUserAvatar3,
            @NonNull LayoutCommunityDetailHeadBinding layoutHead, @NonNull TabLayout tabLayout,
            @NonNull TextView tvTitle, @NonNull ViewPager2 vp) {
        this.rootView = rootView;
        this.abl = abl;
        this.clTitle = clTitle;
        this.ctl = ctl;
        this.ivTitleAvatar = ivTitleAvatar;
        this.ivUserAvatar1 = ivUserAvatar1;
        this.ivUserAvatar2 = ivUserAvatar2;
        this.ivUserAvatar3 = ivUserAvatar3;
        this.layoutHead = layoutHead;
        this.tabLayout = tabLayout;
        this.tvTitle = tvTitle;
        this.vp = vp;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no container layout params are applied and nothing is
        // attached; the caller places getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommunityDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when a parent is given, so the result is the
        // layout's own root for bind, while the parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_community_detail, parent, false);
        // attachToParent true with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommunityDetailBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // id is updated before each lookup, so after a break it holds the id of the view that was
        // not found; later ids are never tried.
        missingId: {
            id = R.id.abl;
            AppBarLayout abl = ViewBindings.findChildViewById(rootView, id);
            if (abl == null) {
                break missingId;
            }

            id = R.id.clTitle;
            ConstraintLayout clTitle = ViewBindings.findChildViewById(rootView, id);
            if (clTitle == null) {
                break missingId;
            }

            id = R.id.ctl;
            CollapsingToolbarLayout ctl = ViewBindings.findChildViewById(rootView, id);
            if (ctl == null) {
                break missingId;
            }

            id = R.id.ivTitleAvatar;
            ImageView ivTitleAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleAvatar == null) {
                break missingId;
            }

            id = R.id.ivUserAvatar1;
            ImageView ivUserAvatar1 = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar1 == null) {
                break missingId;
            }

            id = R.id.ivUserAvatar2;
            ImageView ivUserAvatar2 = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar2 == null) {
                break missingId;
            }

            id = R.id.ivUserAvatar3;
            ImageView ivUserAvatar3 = ViewBindings.findChildViewById(rootView, id);
            if (ivUserAvatar3 == null) {
                break missingId;
            }

            id = R.id.layoutHead;
            // Fetched as a plain View because it is the top of an included layout; typed lookups
            // of its contents are left to LayoutCommunityDetailHeadBinding.bind.
            View layoutHead = ViewBindings.findChildViewById(rootView, id);
            if (layoutHead == null) {
                break missingId;
            }
            // Runs before tabLayout, tvTitle and vp are searched, so any exception thrown by the
            // nested bind propagates first, even if those later views are also absent.
            LayoutCommunityDetailHeadBinding binding_layoutHead = LayoutCommunityDetailHeadBinding.bind(layoutHead);

            id = R.id.tabLayout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.vp;
            ViewPager2 vp = ViewBindings.findChildViewById(rootView, id);
            if (vp == null) {
                break missingId;
            }

            // Reached only after all eleven lookups succeeded; the cast sets the root type
            // returned by getRoot.
            return new ActivityCommunityDetailBinding((ConstraintLayout) rootView, abl, clTitle, ctl, ivTitleAvatar,
                    ivUserAvatar1, ivUserAvatar2, ivUserAvatar3, binding_layoutHead, tabLayout, tvTitle, vp);
        }
        // Example: if abl through layoutHead are present but tabLayout is absent, id holds
        // R.id.tabLayout at the exit and the message ends with that id's resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
