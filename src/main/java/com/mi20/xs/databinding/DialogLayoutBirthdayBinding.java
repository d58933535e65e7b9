/*
 * Exposes the date picker, the ll container and the save text of the dialog_layout_birthday layout
 * as final fields under a ConstraintLayout root. inflate creates the tree detached, optionally
 * adds it to a parent, and passes it to bind. bind requires all three children and throws
 * NullPointerException naming the first one missing. After that, it casts the root to
 * ConstraintLayout and builds the instance.
 */
package com.mi20.xs.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.mi20.xs.R;

public final class DialogLayoutBirthdayBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout, which is what getRoot returns; bind's cast makes that type
     * required.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final DatePicker datePicker;

    @NonNull
    public final LinearLayout ll;

    @NonNull
    public final TextView save;

    private DialogLayoutBirthdayBinding(@NonNull ConstraintLayout rootView,
            @NonNull DatePicker datePicker, @NonNull LinearLayout ll, @NonNull TextView save) {
        this.rootView = rootView;
        this.datePicker = datePicker;
        this.ll = ll;
        this.save = save;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogLayoutBirthdayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogLayoutBirthdayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the root detached even when parent is given; attaching happens below
        // only when requested, and then parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_layout_birthday, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogLayoutBirthdayBinding bind(@NonNull View rootView) {
        // Look up each required child; the first one missing is reported by its resource name.
        int id;
        // Checks run in the order datePicker, ll, save. If both ll and save are missing, the
        // message names ll.
        missingId: {
            id = R.id.datePicker;
            DatePicker datePicker = ViewBindings.findChildViewById(rootView, id);
            if (datePicker == null) {
                break missingId;
            }

            id = R.id.ll;
            LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
            if (ll == null) {
                break missingId;
            }

            id = R.id.save;
            TextView save = ViewBindings.findChildViewById(rootView, id);
            if (save == null) {
                break missingId;
            }

            // Runs only when all three views exist. The cast throws ClassCastException if the root
            // is not a ConstraintLayout.
            return new DialogLayoutBirthdayBinding((ConstraintLayout) rootView, datePicker, ll, save);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
