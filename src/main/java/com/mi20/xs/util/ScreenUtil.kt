/*
 * Gives the screen width in pixels, from the given context or else from DisplayUtil's context.
 */
package com.mi20.xs.util

import android.content.Context

object ScreenUtil {
    /** Screen width in px; without a context the application's is used. */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int = (context ?: DisplayUtil.context).resources.displayMetrics.widthPixels
}
