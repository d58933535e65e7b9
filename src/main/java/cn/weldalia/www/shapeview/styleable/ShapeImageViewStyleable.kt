/*
 * Maps each IStyleable accessor to an index in the ShapeImageView styleable array, for shared
 * builder code to read from a TypedArray. The shape, fill, stroke, dash, radius and gradient
 * entries return real sv_ indices. The selector flag, the selection solid and stroke colors and
 * both text colors return a literal 0 instead, so this view declares no attribute of its own for
 * them.
 */
package cn.weldalia.www.shapeview.styleable

import cn.weldalia.www.shapeview.R
import cn.weldalia.www.shapeview.imp.IStyleable

class ShapeImageViewStyleable : IStyleable {
    override fun getShape(): Int {
       return R.styleable.ShapeImageView_sv_shape
    }

    override fun getSolidColor(): Int {
        return R.styleable.ShapeImageView_sv_solidColor
    }

    override fun getStrokeColor(): Int {
        return R.styleable.ShapeImageView_sv_strokeColor
    }

    override fun getStartColor(): Int {
        return R.styleable.ShapeImageView_sv_startColor
    }

    override fun getCenterColor(): Int {
        return R.styleable.ShapeImageView_sv_centerColor
    }

    override fun getEndColor(): Int {
        return R.styleable.ShapeImageView_sv_endColor
    }

    override fun getStartSelectColor(): Int {
        return R.styleable.ShapeImageView_sv_startSelectColor
    }

    override fun getCenterSelectColor(): Int {
        return R.styleable.ShapeImageView_sv_centerSelectColor
    }

    override fun getEndSelectColor(): Int {
        return R.styleable.ShapeImageView_sv_endSelectColor
    }

    /**
     * Orientation, gradient type and gradient radius indices are returned for the gradient setup,
     * alongside the start, center and end colors.
     */
    override fun getOrientation(): Int {
        return R.styleable.ShapeImageView_sv_orientation
    }

    override fun getGradientType(): Int {
        return R.styleable.ShapeImageView_sv_gradientType
    }

    override fun getGradientRadius(): Int {
        return R.styleable.ShapeImageView_sv_gradientRadius
    }

    override fun getStrokeWidth(): Int {
        return R.styleable.ShapeImageView_sv_strokeWidth
    }

    override fun getDashWidth(): Int {
        return R.styleable.ShapeImageView_sv_dashWidth
    }

    override fun getDashGap(): Int {
        return R.styleable.ShapeImageView_sv_dashGap
    }

    /**
     * A single radius index sits beside four per-corner indices, and each one maps to its own
     * attribute.
     */
    override fun getRadius(): Int {
        return R.styleable.ShapeImageView_sv_radius
    }

    override fun getTopLeftRadius(): Int {
        return R.styleable.ShapeImageView_sv_topLeftRadius
    }

    override fun getTopRightRadius(): Int {
        return R.styleable.ShapeImageView_sv_topRightRadius
    }

    override fun getBottomLeftRadius(): Int {
        return R.styleable.ShapeImageView_sv_bottomLeftRadius
    }

    override fun getBottomRightRadius(): Int {
        return R.styleable.ShapeImageView_sv_bottomRightRadius
    }

    /**
     * These five accessors return 0 rather than an R.styleable constant. Unlike
     * ShapeCheckBoxStyleable, no ShapeImageView attribute backs the selector flag, the selection
     * colors or the text colors.
     */
    override fun isOpenSelector(): Int {
        return 0
    }

    override fun getSolidSelectColor(): Int {
        return 0
    }

    override fun getStrokeSelectColor(): Int {
        return 0
    }

    override fun getTextNormalColor(): Int {
        return 0
    }

    override fun getTextSelectColor(): Int {
        return 0
    }

}
