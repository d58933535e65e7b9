/*
 * Supplies ShapeRecyclerView styleable indices to code written against IStyleable, letting a
 * RecyclerView read shape, gradient, stroke, dash and corner radius attributes through the same
 * interface as the other shaped views. Each method returns a fixed value and nothing is stored
 * between calls. The indices apply only to a TypedArray obtained from
 * R.styleable.ShapeRecyclerView.
 */
package cn.weldalia.www.shapeview.styleable

import cn.weldalia.www.shapeview.R
import cn.weldalia.www.shapeview.imp.IStyleable

/**
 * This class has the same layout as ShapeRadioGroupStyleable: twenty real attribute indices
 * followed by five methods fixed at 0.
 */
class ShapeRecyclerViewStyleable: IStyleable{
    override fun getShape(): Int = R.styleable.ShapeRecyclerView_sv_shape
    override fun getSolidColor(): Int = R.styleable.ShapeRecyclerView_sv_solidColor
    override fun getStrokeColor(): Int = R.styleable.ShapeRecyclerView_sv_strokeColor
    override fun getStartColor(): Int = R.styleable.ShapeRecyclerView_sv_startColor
    override fun getCenterColor(): Int = R.styleable.ShapeRecyclerView_sv_centerColor
    override fun getEndColor(): Int = R.styleable.ShapeRecyclerView_sv_endColor
    override fun getStartSelectColor(): Int = R.styleable.ShapeRecyclerView_sv_startSelectColor
    override fun getCenterSelectColor(): Int = R.styleable.ShapeRecyclerView_sv_centerSelectColor
    override fun getEndSelectColor(): Int = R.styleable.ShapeRecyclerView_sv_endSelectColor
    override fun getOrientation(): Int = R.styleable.ShapeRecyclerView_sv_orientation
    override fun getGradientType(): Int = R.styleable.ShapeRecyclerView_sv_gradientType
    override fun getGradientRadius(): Int = R.styleable.ShapeRecyclerView_sv_gradientRadius
    override fun getStrokeWidth(): Int = R.styleable.ShapeRecyclerView_sv_strokeWidth
    override fun getDashWidth(): Int = R.styleable.ShapeRecyclerView_sv_dashWidth
    override fun getDashGap(): Int = R.styleable.ShapeRecyclerView_sv_dashGap
    override fun getRadius(): Int = R.styleable.ShapeRecyclerView_sv_radius
    override fun getTopLeftRadius(): Int = R.styleable.ShapeRecyclerView_sv_topLeftRadius
    override fun getTopRightRadius(): Int = R.styleable.ShapeRecyclerView_sv_topRightRadius
    override fun getBottomLeftRadius(): Int = R.styleable.ShapeRecyclerView_sv_bottomLeftRadius
    override fun getBottomRightRadius(): Int = R.styleable.ShapeRecyclerView_sv_bottomRightRadius
    /**
     * The selector switch, both text colors and the solid and stroke select colors all return the
     * literal 0 rather than a ShapeRecyclerView index, so a caller gets the same value for all
     * five.
     */
    override fun isOpenSelector(): Int = 0
    override fun getTextNormalColor(): Int = 0
    override fun getTextSelectColor(): Int = 0
    override fun getSolidSelectColor(): Int = 0
    override fun getStrokeSelectColor(): Int = 0

}
