/*
 * Reads the status bar height from the platform's own dimension resource, looked up by name at run
 * time.
 */
package com.mi20.xs.util

import android.content.Context

object StatusBarKt {
    /** Height in px of the system status bar, 0 when the system does not define one. */
    @JvmStatic
    fun getStatusBarHeight(context: Context): Int {
        // getIdentifier returns 0 when the resource does not exist, which leads to the 0 result.
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }
}
