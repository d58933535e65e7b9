/*
 * Draws a TextView on a GradientDrawable background built from XML attributes. The constructor
 * reads the ShapeTextView attributes into a CustomBuilder along with the shared index map.
 * setCustomBackground then sets the layer type, builds the drawable and installs it as the
 * background. setBuilder repeats that same rebuild with the new builder.
 */
package cn.weldalia.www.shapeview

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import cn.weldalia.www.shapeview.builder.CustomBuilder
import cn.weldalia.www.shapeview.styleable.ShapeTextViewStyleable
import cn.weldalia.www.shapeview.util.GradientDrawableUtil

/**
 * 自定义TextView
 */
class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private lateinit var builder: CustomBuilder

    /**
     * Declared above the init block so its null initializer runs first; placed below it, the
     * initializer would wipe out the drawable that init has just built.
     */
    private var gradientDrawable: GradientDrawable? = null

    /**
     * 获取GradientDrawable，如果需要动态修改背景可以通过GradientDrawable来修改；
     * ShapeView提供的动态修改API不能满足所有需求
     */
    fun getGradientDrawable(): GradientDrawable? {
        return gradientDrawable
    }

    init {
        init(context, attrs)
    }

    companion object {
        // 解析类型
        private val STYLEABLE = ShapeTextViewStyleable()
    }

    private fun init(context: Context, attrs: AttributeSet) {
        builder = CustomBuilder(this, context.obtainStyledAttributes(attrs, R.styleable.ShapeTextView), STYLEABLE)
        setCustomBackground()
    }

    fun getBuilder(): CustomBuilder {
        return builder
    }

    /**
     * 替换样式参数并重新设置背景
     */
    fun setBuilder(builder: CustomBuilder) {
        this.builder = builder
        setCustomBackground()
    }

    /**
     * 设置自定义背景样式
     */
    private fun setCustomBackground() {
        builder.setLayerType(this)
        gradientDrawable = GradientDrawableUtil.init().getNormalDrawable(builder)
        background = gradientDrawable
        // Focus is cleared on every rebuild, so a call to setBuilder also undoes any focus setting
        // made since construction.
        this.isFocusable = false
        this.isFocusableInTouchMode = false
    }
}
