/*
 * Converts dp and sp to pixels and reads the screen width from the display metrics of the context
 * field. Every form without a context argument uses that field, so it must be set first; reading
 * it unset makes lateinit throw.
 */
package com.mi20.xs.util

import android.content.Context
import android.util.TypedValue

/**
 * dp/sp to px conversions and the screen width, from the display metrics of the application
 * context that StarApplication sets.
 */
object DisplayUtil {
    lateinit var context: Context

    @JvmStatic
    fun dip2px(dp: Float): Int = dp2Px(context, dp)

    @JvmStatic
    fun dip2px(dp: Int): Int = dip2px(dp.toFloat())

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5 = 28.
     */
    @JvmStatic
    fun dp2Px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Returns the unrounded value, for example 27.5 for 10 dp at density 2.75.
     */
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /**
     * Uses scaledDensity, so the result follows the user's font size setting as well as screen
     * density.
     */
    @JvmStatic
    fun sp2px(sp: Float): Int = (sp * context.resources.displayMetrics.scaledDensity + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidthPixels(): Int = context.resources.displayMetrics.widthPixels
}
