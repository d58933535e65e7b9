/*
 * A ViewPager that ignores all touches until isSwipeEnabled is set, and when enabled decides per
 * gesture whether its parent may take over scrolling.
 */
package com.mi20.xs.main.fragment.home

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 支持嵌套滑动的 ViewPager
 */
class NestedViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    // 默认禁用滑动，需通过 isSwipeEnabled 开启
    var isSwipeEnabled: Boolean = false

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (!isSwipeEnabled) return false
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> parent?.requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_MOVE -> {
                // Movement is measured from the oldest sample batched into this event; for example
                // dx 12 and dy 5 keeps the parent out, while an event with no history gives 0 and
                // 0, which is not greater, so the parent is released.
                val dx = ev.x - (if (ev.historySize > 0) ev.getHistoricalX(0) else ev.x)
                val dy = ev.y - (if (ev.historySize > 0) ev.getHistoricalY(0) else ev.y)
                if (abs(dx) > abs(dy)) {
                    parent?.requestDisallowInterceptTouchEvent(true)
                } else {
                    parent?.requestDisallowInterceptTouchEvent(false)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (!isSwipeEnabled) return false
        return super.onTouchEvent(ev)
    }
}
