/*
 * Shows short toast messages through the application context, keeping one cached Toast per style
 * in static fields and reusing it with setText so that quick successive messages update the same
 * toast. The show overloads route to the plain ("black") toast. The String show overloads drop any
 * text containing the app's package name, while showBlackToast and showWhiteToast drop only null
 * or empty text. The white toast is centred and given a drawable background and black 16sp text
 * when it is first built.
 */
package com.mi20.xs.util;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mi20.xs.R;
import com.mi20.xs.main.application.StarApplication;

public class ToastUtil {
    /**
     * Resolved once when the class loads, so every toast is built with the application context
     * rather than an activity.
     */
    private final static Context mContext = StarApplication.Companion.getInstance();

    public static void show(String text) {
        // Text must be non-null here, because contains runs before any empty check.
        if (!text.contains("com.mi20.xs")) {
            show(text, Toast.LENGTH_SHORT);
        }
    }

    public static void show(String text, int duration) {
        if (!text.contains("com.mi20.xs")) {
            showBlackToast(text);
        }
    }

    private static Toast whiteToast;

    public static void show(int resId) {
        showBlackToast(mContext.getString(resId));
    }

    public static void showWhiteToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        // Styling happens only when the toast is first built. Later calls only swap the text, so
        // the look and duration stay as first created.
        if (whiteToast == null) {
            getToast(text);
        } else {
            whiteToast.setText(text);
        }
        whiteToast.show();
    }

    private static void getToast(String text) {
        getToast(text, Toast.LENGTH_SHORT);
    }

    private static void getToast(String text, int duration) {
        whiteToast = Toast.makeText(mContext, text, duration);
        whiteToast.setGravity(Gravity.CENTER, 0, 600);

        LinearLayout widget = (LinearLayout) whiteToast.getView();
        // If getView returns null, only the gravity and offset apply and the toast keeps its
        // default look.
        if (widget == null) {
            return;
        }
        widget.setBackgroundResource(R.drawable.shape_default);
        TextView message = (TextView) widget.findViewById(android.R.id.message);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) message.getLayoutParams();
        params.leftMargin = 100;
        params.rightMargin = 100;

        message.setGravity(Gravity.CENTER);
        message.setTextSize(16);
        message.setTextColor(Color.BLACK);
    }

    private static Toast blackToast;

    public static void showBlackToast(int resId) {
        showBlackToast(mContext.getString(resId));
    }

    public static void showBlackToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }

        if (blackToast == null) {
            getToast2(text);
        } else {
            blackToast.setText(text);
        }
        blackToast.show();
    }

    private static void getToast2(String text) {
        getToast2(text, Toast.LENGTH_SHORT);
    }

    private static void getToast2(String text, int duration) {
        blackToast = Toast.makeText(mContext, text, duration);
    }
}
