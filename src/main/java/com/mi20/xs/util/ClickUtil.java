/*
 * Throttles repeated clicks using static wall-clock timestamps: a call returns true to reject a
 * click and stores the current time only when it returns false. Both isFastDoubleClick overloads
 * share lastClickTime, while isFastClick keeps its own timestamp with an inclusive 2000 ms window.
 */
package com.mi20.xs.util;

public class ClickUtil {

    private static final String TAG = "ClickUtil";
    private static long lastClickTime;
    private static long minTimeDiff;
    private static final long MIN_TIME_DIFF_WHEN_OPERATE = 2000L;

    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        // Example: after a click accepted at 1000, a click at 1500 is rejected and one at 1900 is
        // accepted; a gap of 0 or less is also accepted.
        if (0 < timeD && timeD < 800) {

            return true;
        }
        lastClickTime = time;
        return false;
    }
    public static boolean isFastDoubleClick(long distime) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < distime) {

            return true;
        }
        lastClickTime = time;
        return false;
    }
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ((time - minTimeDiff) <= MIN_TIME_DIFF_WHEN_OPERATE) {
            return true;
        }
        minTimeDiff = time;
        return false;
    }
}
