/*
 * A two-thumb range picker over the whole numbers 18 to 60, with a labelled scale beneath it. xOf
 * maps a value to an x position between trackStart and trackEnd, and valueOf maps an x position
 * back to a value; drawing and touch handling both rely on this pair. A touch down chooses which
 * thumb to drag and records it in dragging. Each move then updates only that thumb through moveTo,
 * and up or cancel clears the choice. Throughout, low never goes above high.
 */
package com.mi20.xs.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 双滑块区间选择条（年龄区间），下方带刻度尺
 */
class DoubleSlideSeekBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    private val density = resources.displayMetrics.density
    private val minValue = 18
    private val maxValue = 60
    private val ruleStep = 6
    private var low = minValue
    private var high = maxValue
    private var dragging = 0 // 0无，1左滑块，2右滑块
    private val thumbRadius = 10 * density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#DDDDDD")
        strokeWidth = 4 * density
        strokeCap = Paint.Cap.ROUND
    }
    private val rangePaint = Paint(trackPaint).apply { color = Color.parseColor("#FF5A7D") }
    private val thumbPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val thumbStrokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.parseColor("#FF5A7D")
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 12 * density
        textAlign = Paint.Align.CENTER
    }
    private val rulePaint = Paint(textPaint).apply {
        color = Color.parseColor("#999999")
        textSize = 10 * density
        strokeWidth = density
    }

    /**
     * The track ends are inset by 1.5 thumb radii from the padding, so a thumb at 18 or 60 is
     * still drawn fully inside the view.
     */
    private val trackStart get() = paddingLeft + thumbRadius * 1.5f
    private val trackEnd get() = width - paddingRight - thumbRadius * 1.5f
    /**
     * The track sits 28dp below the top padding, which leaves room for the value labels drawn
     * above the thumbs.
     */
    private val trackY get() = paddingTop + 28 * density

    /**
     * Linear mapping: with trackStart 30 and trackEnd 450, value 39 gives 30 + 420 * 21 / 42 =
     * 240.
     */
    private fun xOf(value: Int) = trackStart + (trackEnd - trackStart) * (value - minValue) / (maxValue - minValue)

    /**
     * This is the inverse of xOf, rounded to the nearest whole number and clamped. With the same
     * track, x 245 gives 18 + 215 / 420 * 42 = 39.5, which rounds to 40. A touch left of the track
     * snaps to 18 and one past its end snaps to 60.
     */
    private fun valueOf(x: Float) =
        (minValue + (x - trackStart) / (trackEnd - trackStart) * (maxValue - minValue)).roundToInt().coerceIn(minValue, maxValue)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The wanted height is 64dp for labels, track and scale, plus vertical padding.
        // resolveSize lets an exact or smaller parent limit win, and the width takes whatever the
        // parent offers.
        val wanted = (paddingTop + paddingBottom + 64 * density).toInt()
        setMeasuredDimension(
            getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            resolveSize(wanted, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val y = trackY
        canvas.drawLine(trackStart, y, trackEnd, y, trackPaint)
        // The highlighted segment is drawn after the grey track, so it covers the track between
        // the two thumbs.
        canvas.drawLine(xOf(low), y, xOf(high), y, rangePaint)
        // 刻度尺
        for (value in minValue..maxValue step ruleStep) {
            // Ticks fall every 6 from 18 (18, 24, up to 60), eight marks in all; 60 is included
            // because 60 - 18 is a multiple of 6.
            val x = xOf(value)
            canvas.drawLine(x, y + thumbRadius + 2 * density, x, y + thumbRadius + 6 * density, rulePaint)
            canvas.drawText(value.toString(), x, y + thumbRadius + 18 * density, rulePaint)
        }
        // Thumbs are drawn last, over the track and ticks: white fill first, then the outline,
        // with each value above its thumb. When low equals high, both thumbs are drawn at the same
        // spot.
        for (value in intArrayOf(low, high)) {
            val x = xOf(value)
            canvas.drawCircle(x, y, thumbRadius, thumbPaint)
            canvas.drawCircle(x, y, thumbRadius, thumbStrokePaint)
            canvas.drawText(value.toString(), x, y - thumbRadius - 4 * density, textPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A disabled bar returns false, so the touch is left to the views beneath it.
        if (!isEnabled) return false
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // 选离手指近的滑块，两个重合时按移动方向决定
                val dl = abs(event.x - xOf(low))
                val dh = abs(event.x - xOf(high))
                // The nearer thumb wins. On a tie, which includes both thumbs sitting at the same
                // value, a touch to the left drags the low thumb and anything else drags the high
                // one, so the pair can always be pulled apart.
                dragging = if (dl < dh || (dl == dh && event.x < xOf(low))) 1 else 2
                // This keeps a scrolling parent from taking over the gesture mid-drag; it is
                // released on up or cancel.
                parent?.requestDisallowInterceptTouchEvent(true)
                // The chosen thumb jumps to the finger at once, rather than waiting for the first
                // move.
                moveTo(event.x)
            }
            MotionEvent.ACTION_MOVE -> moveTo(event.x)
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = 0
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning true for every action keeps the rest of the gesture coming to this view.
        return true
    }

    private fun moveTo(x: Float) {
        val value = valueOf(x)
        when (dragging) {
            // Each thumb is clamped against the other, so they can meet but never cross: moving
            // low to 50 while high is 40 leaves low at 40.
            1 -> low = minOf(value, high)
            2 -> high = maxOf(value, low)
        }
        // The view is redrawn on every call, even when dragging is 0 and nothing changed.
        invalidate()
    }
}
