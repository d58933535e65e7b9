/*
 * Maps each attribute role that IStyleable asks for onto the matching index in the
 * ShapeRadioButton styleable array, so shared code can read a radio button's XML attributes
 * through one interface. Every method is a constant lookup with no state, so one instance can be
 * reused and its methods called in any order. The returned numbers are positions within
 * R.styleable.ShapeRadioButton and only make sense for TypedArray getters on an array obtained
 * from that styleable.
 */
package cn.weldalia.www.shapeview.styleable

import cn.weldalia.www.shapeview.R
import cn.weldalia.www.shapeview.imp.IStyleable

/**
 * Unlike the ShapeRadioGroup and ShapeRecyclerView mappings, all twenty-five methods here return a
 * real styleable index, including the selector, text color and select color roles.
 */
class ShapeRadioButtonStyleable: IStyleable{
    override fun getShape(): Int = R.styleable.ShapeRadioButton_sv_shape
    override fun getSolidColor(): Int = R.styleable.ShapeRadioButton_sv_solidColor
    override fun getStrokeColor(): Int = R.styleable.ShapeRadioButton_sv_strokeColor
    override fun getStartColor(): Int = R.styleable.ShapeRadioButton_sv_startColor
    override fun getCenterColor(): Int = R.styleable.ShapeRadioButton_sv_centerColor
    override fun getEndColor(): Int = R.styleable.ShapeRadioButton_sv_endColor
    override fun getStartSelectColor(): Int = R.styleable.ShapeRadioButton_sv_startSelectColor
    override fun getCenterSelectColor(): Int = R.styleable.ShapeRadioButton_sv_centerSelectColor
    override fun getEndSelectColor(): Int = R.styleable.ShapeRadioButton_sv_endSelectColor
    override fun getOrientation(): Int = R.styleable.ShapeRadioButton_sv_orientation
    override fun getGradientType(): Int = R.styleable.ShapeRadioButton_sv_gradientType
    override fun getGradientRadius(): Int = R.styleable.ShapeRadioButton_sv_gradientRadius
    override fun getStrokeWidth(): Int = R.styleable.ShapeRadioButton_sv_strokeWidth
    override fun getDashWidth(): Int = R.styleable.ShapeRadioButton_sv_dashWidth
    override fun getDashGap(): Int = R.styleable.ShapeRadioButton_sv_dashGap
    override fun getRadius(): Int = R.styleable.ShapeRadioButton_sv_radius
    override fun getTopLeftRadius(): Int = R.styleable.ShapeRadioButton_sv_topLeftRadius
    override fun getTopRightRadius(): Int = R.styleable.ShapeRadioButton_sv_topRightRadius
    override fun getBottomLeftRadius(): Int = R.styleable.ShapeRadioButton_sv_bottomLeftRadius
    override fun getBottomRightRadius(): Int = R.styleable.ShapeRadioButton_sv_bottomRightRadius
    /**
     * Despite the "is" prefix this returns an attribute index, not a flag; the setting itself
     * comes from reading that index out of the TypedArray.
     */
    override fun isOpenSelector(): Int = R.styleable.ShapeRadioButton_sv_openSelector
    override fun getTextNormalColor(): Int = R.styleable.ShapeRadioButton_sv_textNormalColor
    override fun getTextSelectColor(): Int = R.styleable.ShapeRadioButton_sv_textSelectColor
    override fun getSolidSelectColor(): Int = R.styleable.ShapeRadioButton_sv_solidSelectColor
    override fun getStrokeSelectColor(): Int = R.styleable.ShapeRadioButton_sv_strokeSelectColor

}
