/*
 * Turns a CustomBuilder's values into one GradientDrawable. The fill is a gradient when the start
 * and end colors are set, and a solid color otherwise, with an optional stroke and corners. With
 * the selector on, the solid and stroke colors become state lists, and a gradient becomes a
 * SelectGradientDrawable that swaps color arrays when the state changes.
 */
package cn.weldalia.www.shapeview.util

import android.graphics.drawable.GradientDrawable

import cn.weldalia.www.shapeview.builder.CustomBuilder

/**
 * 按CustomBuilder的参数生成背景
 */
class GradientDrawableUtil private constructor() {

    companion object {
        /**
         * Created eagerly; it holds no state, so one instance serves all callers.
         */
        private val INSTANCE = GradientDrawableUtil()

        fun init(): GradientDrawableUtil = INSTANCE
    }

    fun getNormalDrawable(builder: CustomBuilder): GradientDrawable = with(builder) {
        val colors = gradientColors(startColor, centerColor, endColor)
        val selectColors = gradientColors(startSelectColor, centerSelectColor, endSelectColor)
        // Needs both gradients; with only the normal one set, the selector does not change the
        // fill.
        val drawable = if (openSelector && colors != null && selectColors != null) {
            SelectGradientDrawable(colors, selectColors)
        } else {
            GradientDrawable()
        }
        drawable.shape = shape
        // A gradient takes precedence over solidColor.
        if (colors != null) {
            drawable.colors = colors
            // An ordinal outside the enum's range throws here.
            drawable.orientation = GradientDrawable.Orientation.values()[orientation]
            drawable.gradientType = gradientType
            if (gradientRadius > 0) drawable.gradientRadius = gradientRadius
        } else if (openSelector) {
            drawable.setColor(CustomBuilder.selector(solidColor, solidSelectColor))
        } else {
            drawable.setColor(solidColor)
        }
        // A dashWidth of zero gives a solid line.
        if (strokeWidth > 0) {
            if (openSelector) {
                drawable.setStroke(strokeWidth, CustomBuilder.selector(strokeColor, strokeSelectColor), dashWidth, dashGap)
            } else {
                drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap)
            }
        }
        // Any per-corner radius overrides sv_radius, and corners left unset become square; the
        // eight values are x/y pairs, clockwise from the top-left corner.
        if (topLeftRadius > 0 || topRightRadius > 0 || bottomLeftRadius > 0 || bottomRightRadius > 0) {
            drawable.cornerRadii = floatArrayOf(
                topLeftRadius, topLeftRadius, topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius
            )
        } else {
            drawable.cornerRadius = radius
        }
        drawable
    }

    /**
     * 起止颜色都设置了才是渐变，中间色可选
     */
    private fun gradientColors(start: Int, center: Int, end: Int): IntArray? = when {
        // For example, start set, center 0 and end set gives a two-color gradient, while end 0
        // gives none.
        start == 0 || end == 0 -> null
        center == 0 -> intArrayOf(start, end)
        else -> intArrayOf(start, center, end)
    }

    /**
     * 选中、按下或勾选时换成选中渐变色
     */
    private class SelectGradientDrawable(private val normal: IntArray, private val select: IntArray) : GradientDrawable() {
        /**
         * Declaring itself stateful makes the view pass its drawable state to onStateChange.
         */
        override fun isStateful(): Boolean = true

        override fun onStateChange(state: IntArray): Boolean {
            val target = if (state.any { it in CustomBuilder.SELECT_STATES }) select else normal
            // Returns true when the colors change, so the view redraws.
            val changed = !colors.contentEquals(target)
            if (changed) colors = target
            return super.onStateChange(state) || changed
        }
    }
}
