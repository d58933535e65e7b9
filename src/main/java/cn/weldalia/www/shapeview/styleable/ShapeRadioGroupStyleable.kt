/*
 * Supplies ShapeRadioGroup styleable indices to code written against IStyleable, so a radio group
 * can share the shape, gradient, stroke, dash and corner radius attribute reading used by the
 * other shaped views. Each method returns a compile-time value and the class holds no state. The
 * indices are only meaningful against a TypedArray obtained from R.styleable.ShapeRadioGroup.
 */
package cn.weldalia.www.shapeview.styleable

import cn.weldalia.www.shapeview.R
import cn.weldalia.www.shapeview.imp.IStyleable

/**
 * Twenty of the twenty-five methods map to ShapeRadioGroup attributes; the last five do not.
 */
class ShapeRadioGroupStyleable: IStyleable{
    override fun getShape(): Int = R.styleable.ShapeRadioGroup_sv_shape
    override fun getSolidColor(): Int = R.styleable.ShapeRadioGroup_sv_solidColor
    override fun getStrokeColor(): Int = R.styleable.ShapeRadioGroup_sv_strokeColor
    override fun getStartColor(): Int = R.styleable.ShapeRadioGroup_sv_startColor
    override fun getCenterColor(): Int = R.styleable.ShapeRadioGroup_sv_centerColor
    override fun getEndColor(): Int = R.styleable.ShapeRadioGroup_sv_endColor
    override fun getStartSelectColor(): Int = R.styleable.ShapeRadioGroup_sv_startSelectColor
    override fun getCenterSelectColor(): Int = R.styleable.ShapeRadioGroup_sv_centerSelectColor
    override fun getEndSelectColor(): Int = R.styleable.ShapeRadioGroup_sv_endSelectColor
    override fun getOrientation(): Int = R.styleable.ShapeRadioGroup_sv_orientation
    override fun getGradientType(): Int = R.styleable.ShapeRadioGroup_sv_gradientType
    override fun getGradientRadius(): Int = R.styleable.ShapeRadioGroup_sv_gradientRadius
    override fun getStrokeWidth(): Int = R.styleable.ShapeRadioGroup_sv_strokeWidth
    override fun getDashWidth(): Int = R.styleable.ShapeRadioGroup_sv_dashWidth
    override fun getDashGap(): Int = R.styleable.ShapeRadioGroup_sv_dashGap
    override fun getRadius(): Int = R.styleable.ShapeRadioGroup_sv_radius
    override fun getTopLeftRadius(): Int = R.styleable.ShapeRadioGroup_sv_topLeftRadius
    override fun getTopRightRadius(): Int = R.styleable.ShapeRadioGroup_sv_topRightRadius
    override fun getBottomLeftRadius(): Int = R.styleable.ShapeRadioGroup_sv_bottomLeftRadius
    override fun getBottomRightRadius(): Int = R.styleable.ShapeRadioGroup_sv_bottomRightRadius
    /**
     * These five return the literal 0 instead of a styleable constant, so the selector, text color
     * and select color roles all yield the same number; as a TypedArray index, 0 is the position
     * of the styleable's first attribute.
     */
    override fun isOpenSelector(): Int = 0
    override fun getTextNormalColor(): Int = 0
    override fun getTextSelectColor(): Int = 0
    override fun getSolidSelectColor(): Int = 0
    override fun getStrokeSelectColor(): Int = 0

}
