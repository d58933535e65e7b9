/*
 * Holds the views of the dialog_allocate_server layout in final fields so callers can reach them
 * without looking each one up. Both inflate overloads build the view tree detached and pass it to
 * bind. bind finds each required child by ID and throws NullPointerException at the first one that
 * is absent. Only after every child is found does it cast the root to LinearLayout and call the
 * private constructor, so a root of another type throws ClassCastException at that point.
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

public final class DialogAllocateServerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public field is assigned once in the constructor and is non-null on any instance,
     * because bind returns only after each lookup has succeeded.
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
     * Arguments are matched by position and several share a type, such as tvConfirm and tvTips, so
     * swapping two of them in bind's call would still compile but bind the wrong views.
     */
    private DialogAllocateServerBinding(@NonNull LinearLayout rootView, @NonNull ConstraintLayout clBottom,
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
    public static DialogAllocateServerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with false gives a detached root with no layout params from a parent, and
        // the caller must attach getRoot() itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAllocateServerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, but parent is still passed so the root's
        // layout params are generated for it; attaching happens in the next step.
        View root = inflater.inflate(R.layout.dialog_allocate_server, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAllocateServerBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its resource name.
        int id;
        // A failed check breaks out with id still holding the ID just tried. For example, if
        // cl_bottom is found but etNumber is not, id is R.id.etNumber and the exception message
        // names that resource.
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

            return new DialogAllocateServerBinding((LinearLayout) rootView, clBottom, etNumber, ivClose,
                    linNumber, line, tvConfirm, tvTips);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
