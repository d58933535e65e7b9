/*
 * A LinearLayout whose background is built once, at construction, from its sv_* attributes.
 * CustomBuilder reads and recycles the ShapeLinearLayout TypedArray through the shared index
 * mapper. A dashed stroke then switches the view to a software layer, and GradientDrawableUtil
 * turns the builder into the background drawable.
 */
package cn.weldalia.www.shapeview

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

import cn.weldalia.www.shapeview.builder.CustomBuilder
import cn.weldalia.www.shapeview.styleable.ShapeLinearLayoutStyleable
import cn.weldalia.www.shapeview.util.GradientDrawableUtil

/**
 * 自定义LinearLayout，背景由sv_*属性生成
 */
class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        val builder = CustomBuilder(this, context.obtainStyledAttributes(attrs, R.styleable.ShapeLinearLayout), STYLEABLE)
        builder.setLayerType(this)
        background = GradientDrawableUtil.init().getNormalDrawable(builder)
    }

    companion object {
        // 解析类型
        private val STYLEABLE = ShapeLinearLayoutStyleable()
    }
}
