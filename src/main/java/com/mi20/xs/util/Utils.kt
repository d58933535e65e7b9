/*
 * Reads the display size in pixels through the window's context, falling back to DisplayUtil's
 * context when there is no window.
 */
package com.mi20.xs.util

import android.view.Window

object Utils {
    /** [width, height] in px of the display that shows the window (the application's without one). */
    @JvmStatic
    fun getWidthAndHeight(window: Window?): Array<Int> {
        val metrics = (window?.context ?: DisplayUtil.context).resources.displayMetrics
        return arrayOf(metrics.widthPixels, metrics.heightPixels)
    }
}
