// Stand-in for PhotoView v2 (not served): an ImageView that shows its image and reports taps to a double-tap listener.
package com.github.chrisbanes.photoview

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView

class PhotoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ImageView(context, attrs, defStyle) {

    private val detector = GestureDetector(context, GestureDetector.SimpleOnGestureListener())

    fun setOnDoubleTapListener(listener: GestureDetector.OnDoubleTapListener?) {
        detector.setOnDoubleTapListener(listener)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // No zoom happens, unlike PhotoView, which zooms on a pinch or double tap; a click follows
        // every ACTION_UP, even after a drag.
        detector.onTouchEvent(event)
        if (event.action == MotionEvent.ACTION_UP) performClick()
        return true
    }

    override fun performClick(): Boolean = super.performClick()
}
