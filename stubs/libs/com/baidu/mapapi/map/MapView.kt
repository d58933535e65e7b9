// Stand-in for Baidu map's MapView (not served): a plain view that draws its BaiduMap's markers and hands it its touches.
package com.baidu.mapapi.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    val map = BaiduMap(this)

    /**
     * Ignored, as no zoom buttons are drawn here; Baidu's MapView shows or hides its zoom
     * controls.
     */
    fun showZoomControls(show: Boolean) {
    }

    fun onResume() {
    }

    fun onPause() {
    }

    fun onDestroy() {
    }

    override fun onDraw(canvas: Canvas) {
        map.draw(canvas, paint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean = map.onTouch(event)
}
