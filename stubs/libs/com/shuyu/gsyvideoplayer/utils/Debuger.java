// Stand-in for GSYVideoPlayer's Debuger (not served): switches the player's debug log on.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public final class Debuger {
    private static boolean enabled;

    private Debuger() {
    }

    public static void enable() {
        enabled = true;
    }

    /** Logs a player event while debugging is on. */
    public static void printfLog(String message) {
        if (enabled) Log.d("GSYVideoPlayer", message);
    }
}
