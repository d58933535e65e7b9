/*
 * Maps each IStyleable getter to the generated R.styleable.ShapeLinearLayout_sv_* constant. The
 * class holds no state, so a single shared instance serves every layout. Its indexes only have
 * meaning for a TypedArray obtained with R.styleable.ShapeLinearLayout; applied to another
 * styleable's array, they would read the slots of other attributes.
 */
package cn.weldalia.www.shapeview.styleable

import cn.weldalia.www.shapeview.R
import cn.weldalia.www.shapeview.imp.IStyleable

/**
 * Each getter returns an attribute's index in the ShapeLinearLayout styleable array.
 */
class ShapeLinearLayoutStyleable: IStyleable{
    /**
     * Read with getInt; when unset, CustomBuilder falls back to a rectangle.
     */
    override fun getShape(): Int = R.styleable.ShapeLinearLayout_sv_shape
    override fun getSolidColor(): Int = R.styleable.ShapeLinearLayout_sv_solidColor
    override fun getStrokeColor(): Int = R.styleable.ShapeLinearLayout_sv_strokeColor
    override fun getStartColor(): Int = R.styleable.ShapeLinearLayout_sv_startColor
    override fun getCenterColor(): Int = R.styleable.ShapeLinearLayout_sv_centerColor
    override fun getEndColor(): Int = R.styleable.ShapeLinearLayout_sv_endColor
    override fun getStartSelectColor(): Int = R.styleable.ShapeLinearLayout_sv_startSelectColor
    override fun getCenterSelectColor(): Int = R.styleable.ShapeLinearLayout_sv_centerSelectColor
    override fun getEndSelectColor(): Int = R.styleable.ShapeLinearLayout_sv_endSelectColor
    /**
     * Read as an int and used as a GradientDrawable.Orientation ordinal.
     */
    override fun getOrientation(): Int = R.styleable.ShapeLinearLayout_sv_orientation
    override fun getGradientType(): Int = R.styleable.ShapeLinearLayout_sv_gradientType
    override fun getGradientRadius(): Int = R.styleable.ShapeLinearLayout_sv_gradientRadius
    /**
     * The one dimension read as whole pixels; the others stay floats.
     */
    override fun getStrokeWidth(): Int = R.styleable.ShapeLinearLayout_sv_strokeWidth
    override fun getDashWidth(): Int = R.styleable.ShapeLinearLayout_sv_dashWidth
    override fun getDashGap(): Int = R.styleable.ShapeLinearLayout_sv_dashGap
    override fun getRadius(): Int = R.styleable.ShapeLinearLayout_sv_radius
    override fun getTopLeftRadius(): Int = R.styleable.ShapeLinearLayout_sv_topLeftRadius
    override fun getTopRightRadius(): Int = R.styleable.ShapeLinearLayout_sv_topRightRadius
    override fun getBottomLeftRadius(): Int = R.styleable.ShapeLinearLayout_sv_bottomLeftRadius
    override fun getBottomRightRadius(): Int = R.styleable.ShapeLinearLayout_sv_bottomRightRadius
    /**
     * Index of a boolean attribute, despite the Int return type.
     */
    override fun isOpenSelector(): Int = R.styleable.ShapeLinearLayout_sv_openSelector
    override fun getTextNormalColor(): Int = R.styleable.ShapeLinearLayout_sv_textNormalColor
    override fun getTextSelectColor(): Int = R.styleable.ShapeLinearLayout_sv_textSelectColor
    override fun getSolidSelectColor(): Int = R.styleable.ShapeLinearLayout_sv_solidSelectColor
    /**
     * When unset, CustomBuilder uses the normal stroke color instead.
     */
    override fun getStrokeSelectColor(): Int = R.styleable.ShapeLinearLayout_sv_strokeSelectColor

}
