/*
 * A TextView that forces its compound drawables to the size set by the drawableWidth and
 * drawableHeight attributes. Both setCompoundDrawables and its relative form pass every drawable
 * through resize, which sets its bounds before the superclass stores it. The superclass
 * constructor applies the XML drawables before this class has read its attributes. init therefore
 * reads the attributes and then applies the current drawables once more.
 */
package com.mi20.xs.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.mi20.xs.R

/**
 * 可指定四周图标大小的TextView：drawableWidth/drawableHeight只给一个时按图标比例算另一个，都不给时用图标原始大小
 */
class DrawableTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var drawableWidth = 0
    private var drawableHeight = 0

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView)
        drawableWidth = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableWidth, 0)
        drawableHeight = ta.getDimensionPixelSize(R.styleable.DrawableTextView_drawableHeight, 0)
        ta.recycle()
        // 父类构造时尺寸还没读到，重新设置一次图标
        val relative = compoundDrawablesRelative
        // When a start or end drawable is set, the drawables are reapplied in relative form, so
        // start and end are not turned into fixed left and right.
        if (relative[0] != null || relative[2] != null) {
            setCompoundDrawablesRelative(relative[0], relative[1], relative[2], relative[3])
        } else {
            val d = compoundDrawables
            // Only left, top, right or bottom drawables are present here; sending them back
            // through the override resizes them.
            setCompoundDrawables(d[0], d[1], d[2], d[3])
        }
    }

    override fun setCompoundDrawables(left: Drawable?, top: Drawable?, right: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawables(resize(left), resize(top), resize(right), resize(bottom))
    }

    override fun setCompoundDrawablesRelative(start: Drawable?, top: Drawable?, end: Drawable?, bottom: Drawable?) {
        super.setCompoundDrawablesRelative(resize(start), resize(top), resize(end), resize(bottom))
    }

    private fun resize(drawable: Drawable?): Drawable? {
        drawable ?: return null
        val iw = drawable.intrinsicWidth
        val ih = drawable.intrinsicHeight
        var w = drawableWidth
        var h = drawableHeight
        if (w <= 0 && h <= 0) {
            // With neither size given, a drawable whose bounds are already set keeps them; only a
            // drawable without bounds gets its intrinsic size.
            if (!drawable.bounds.isEmpty) return drawable
            w = iw
            h = ih
        } else if (w <= 0) {
            // The width follows the intrinsic aspect ratio: height 20 on a 48x24 icon gives 20 *
            // 48 / 24 = 40. Integer division truncates, and an icon with no intrinsic height
            // becomes square.
            w = if (ih > 0) h * iw / ih else h
        } else if (h <= 0) {
            h = if (iw > 0) w * ih / iw else w
        }
        // Negative sizes, such as an intrinsic size of -1, are raised to 0, so setBounds never
        // receives a negative width or height.
        drawable.setBounds(0, 0, maxOf(w, 0), maxOf(h, 0))
        return drawable
    }
}
