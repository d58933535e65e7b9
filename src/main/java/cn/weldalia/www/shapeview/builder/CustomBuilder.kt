/*
 * Reads every sv_* attribute out of a TypedArray into read-only properties, using an IStyleable to
 * find each index, and then recycles the array. A color of 0 doubles as "not set" for the code
 * that reads these values. When the selector is on and the view is a TextView, the builder also
 * installs a text color selector. GradientDrawableUtil later reads the properties to build the
 * background, and selector builds the state lists used for both.
 */
package cn.weldalia.www.shapeview.builder

import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView

import cn.weldalia.www.shapeview.imp.IStyleable

/**
 * 读取sv_*属性，保存shape背景的全部参数
 */
class CustomBuilder(view: View, typedArray: TypedArray, styleable: IStyleable) {
    /**
     * Defaults to a rectangle when sv_shape is absent.
     */
    val shape = typedArray.getInt(styleable.getShape(), GradientDrawable.RECTANGLE)
    val solidColor = typedArray.getColor(styleable.getSolidColor(), 0)
    val strokeColor = typedArray.getColor(styleable.getStrokeColor(), 0)
    val startColor = typedArray.getColor(styleable.getStartColor(), 0)
    val centerColor = typedArray.getColor(styleable.getCenterColor(), 0)
    val endColor = typedArray.getColor(styleable.getEndColor(), 0)
    val startSelectColor = typedArray.getColor(styleable.getStartSelectColor(), 0)
    val centerSelectColor = typedArray.getColor(styleable.getCenterSelectColor(), 0)
    val endSelectColor = typedArray.getColor(styleable.getEndSelectColor(), 0)
    /**
     * Used as an ordinal into GradientDrawable.Orientation, so 0 means the first value.
     */
    val orientation = typedArray.getInt(styleable.getOrientation(), 0)
    val gradientType = typedArray.getInt(styleable.getGradientType(), GradientDrawable.LINEAR_GRADIENT)
    val gradientRadius = typedArray.getDimension(styleable.getGradientRadius(), 0f)
    val strokeWidth = typedArray.getDimensionPixelSize(styleable.getStrokeWidth(), 0)
    val dashWidth = typedArray.getDimension(styleable.getDashWidth(), 0f)
    val dashGap = typedArray.getDimension(styleable.getDashGap(), 0f)
    val radius = typedArray.getDimension(styleable.getRadius(), 0f)
    val topLeftRadius = typedArray.getDimension(styleable.getTopLeftRadius(), 0f)
    val topRightRadius = typedArray.getDimension(styleable.getTopRightRadius(), 0f)
    val bottomLeftRadius = typedArray.getDimension(styleable.getBottomLeftRadius(), 0f)
    val bottomRightRadius = typedArray.getDimension(styleable.getBottomRightRadius(), 0f)
    val openSelector = typedArray.getBoolean(styleable.isOpenSelector(), false)
    val textNormalColor = typedArray.getColor(styleable.getTextNormalColor(), 0)
    val textSelectColor = typedArray.getColor(styleable.getTextSelectColor(), 0)
    /**
     * These two fall back to the normal colors, which is why they follow solidColor and
     * strokeColor: property initializers run in declaration order.
     */
    val solidSelectColor = typedArray.getColor(styleable.getSolidSelectColor(), solidColor)
    val strokeSelectColor = typedArray.getColor(styleable.getStrokeSelectColor(), strokeColor)

    init {
        // Every property has been read by now, since initializers run before this block; the array
        // must not be used after recycling.
        typedArray.recycle()
        // 选中/按下时切换文字颜色
        if (openSelector && view is TextView && textSelectColor != 0) {
            // Without sv_textNormalColor, the view's current text color becomes the normal color.
            val normal = if (textNormalColor != 0) textNormalColor else view.currentTextColor
            view.setTextColor(selector(normal, textSelectColor))
        }
    }

    /**
     * 虚线在硬件加速下无法绘制，需关闭该控件的硬件加速
     */
    fun setLayerType(view: View) {
        // Only a dashed stroke needs this; solid strokes keep the default layer type.
        if (dashWidth > 0 && dashGap > 0) {
            view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    companion object {
        /** 选中、按下或勾选时的状态 */
        val SELECT_STATES = intArrayOf(android.R.attr.state_selected, android.R.attr.state_pressed, android.R.attr.state_checked)

        /**
         * Pairs [selected], [pressed] and [checked] with select, and the empty state set with
         * normal. ColorStateList takes the first spec that matches, and the empty one matches
         * everything, so it must stay last.
         */
        fun selector(normal: Int, select: Int): ColorStateList = ColorStateList(
            SELECT_STATES.map { intArrayOf(it) }.toTypedArray<IntArray>() + intArrayOf(),
            IntArray(SELECT_STATES.size) { select } + normal
        )
    }
}
