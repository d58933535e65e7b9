/*
 * Lets one flag switch off scrolling on both axes of a LinearLayoutManager; setScrollEnabled
 * updates it and requests a new layout.
 */
package com.mi20.xs.util

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

class DynamicScrollLayoutManager(context: Context, private var canScroll: Boolean = true) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = canScroll

    override fun canScrollHorizontally(): Boolean = canScroll

    fun setScrollEnabled(enabled: Boolean) {
        canScroll = enabled
        requestLayout() // 强制重新布局
    }
}
