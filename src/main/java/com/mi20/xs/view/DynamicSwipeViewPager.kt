package com.mi20.xs.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 自定义 ViewPager，支持动态禁用/启用滑动功能
 *
 * @param context 上下文
 * @param attrs 属性集合，可为空
 */
class DynamicSwipeViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    /**
     * 是否启用滑动。默认为 true。
     */
    private var swipeEnabled: Boolean = true

    /**
     * 处理触摸事件。当 [swipeEnabled] 为 true 时，启用滑动。
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // 如果启用滑动，执行通用逻辑，否则不处理事件
        return if (swipeEnabled) {
            super.onTouchEvent(event)
        } else {
            // Returning false leaves the touch unconsumed, so the user cannot drag pages. Pages
            // can still be changed in code.
            false
        }
    }

    /**
     * 拦截触摸事件。当 [swipeEnabled] 为 true 时，启用拦截。
     */
    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // 如果启用滑动，执行通用逻辑，否则不拦截
        return if (swipeEnabled) {
            super.onInterceptTouchEvent(event)
        } else {
            // When not intercepting, child views keep receiving the whole gesture.
            false
        }
    }

    fun setSwipeEnabled(enabled: Boolean) {
        swipeEnabled = enabled
    }

    fun isSwipeEnabled(): Boolean {
        return swipeEnabled
    }
}
