/*
 * The same mapping as for the linear layout, but onto the R.styleable.ShapeTextView_sv_*
 * constants, so it needs a TypedArray obtained from that styleable. Swapping in the other mapper
 * would read indexes from the wrong array.
 */
package cn.weldalia.www.shapeview.styleable

import cn.weldalia.www.shapeview.R
import cn.weldalia.www.shapeview.imp.IStyleable

/**
 * Each getter returns an attribute's index in the ShapeTextView styleable array.
 */
class ShapeTextViewStyleable: IStyleable{
    override fun getShape(): Int = R.styleable.ShapeTextView_sv_shape
    override fun getSolidColor(): Int = R.styleable.ShapeTextView_sv_solidColor
    override fun getStrokeColor(): Int = R.styleable.ShapeTextView_sv_strokeColor
    override fun getStartColor(): Int = R.styleable.ShapeTextView_sv_startColor
    override fun getCenterColor(): Int = R.styleable.ShapeTextView_sv_centerColor
    override fun getEndColor(): Int = R.styleable.ShapeTextView_sv_endColor
    override fun getStartSelectColor(): Int = R.styleable.ShapeTextView_sv_startSelectColor
    override fun getCenterSelectColor(): Int = R.styleable.ShapeTextView_sv_centerSelectColor
    override fun getEndSelectColor(): Int = R.styleable.ShapeTextView_sv_endSelectColor
    override fun getOrientation(): Int = R.styleable.ShapeTextView_sv_orientation
    override fun getGradientType(): Int = R.styleable.ShapeTextView_sv_gradientType
    override fun getGradientRadius(): Int = R.styleable.ShapeTextView_sv_gradientRadius
    override fun getStrokeWidth(): Int = R.styleable.ShapeTextView_sv_strokeWidth
    /**
     * Together with the dash gap, a dash width above zero forces a software layer.
     */
    override fun getDashWidth(): Int = R.styleable.ShapeTextView_sv_dashWidth
    override fun getDashGap(): Int = R.styleable.ShapeTextView_sv_dashGap
    override fun getRadius(): Int = R.styleable.ShapeTextView_sv_radius
    override fun getTopLeftRadius(): Int = R.styleable.ShapeTextView_sv_topLeftRadius
    override fun getTopRightRadius(): Int = R.styleable.ShapeTextView_sv_topRightRadius
    override fun getBottomLeftRadius(): Int = R.styleable.ShapeTextView_sv_bottomLeftRadius
    override fun getBottomRightRadius(): Int = R.styleable.ShapeTextView_sv_bottomRightRadius
    override fun isOpenSelector(): Int = R.styleable.ShapeTextView_sv_openSelector
    /**
     * Text colors take effect only when the selector is on and the view given to CustomBuilder is
     * a TextView.
     */
    override fun getTextNormalColor(): Int = R.styleable.ShapeTextView_sv_textNormalColor
    /**
     * A value of 0 here turns the text selector off altogether.
     */
    override fun getTextSelectColor(): Int = R.styleable.ShapeTextView_sv_textSelectColor
    override fun getSolidSelectColor(): Int = R.styleable.ShapeTextView_sv_solidSelectColor
    /**
     * When unset, CustomBuilder defaults this to the normal stroke color.
     */
    override fun getStrokeSelectColor(): Int = R.styleable.ShapeTextView_sv_strokeSelectColor

}
