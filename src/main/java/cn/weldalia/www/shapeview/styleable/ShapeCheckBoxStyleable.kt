/*
 * Maps each IStyleable accessor to the index of the matching sv_ attribute in the ShapeCheckBox
 * styleable array, so shared builder code can read a TypedArray without knowing which view
 * declared it. Every method returns a fixed index and reads no attribute values itself. Unlike the
 * ShapeImageView mapping, every accessor here, including the selector flag, selection colors and
 * text colors, points at a real attribute of this view.
 */
package cn.weldalia.www.shapeview.styleable

import cn.weldalia.www.shapeview.R
import cn.weldalia.www.shapeview.imp.IStyleable

class ShapeCheckBoxStyleable  : IStyleable {
    override fun getShape(): Int {
        return R.styleable.ShapeCheckBox_sv_shape
    }

    override fun getSolidColor(): Int {
        return R.styleable.ShapeCheckBox_sv_solidColor
    }

    override fun getStrokeColor(): Int {
        return R.styleable.ShapeCheckBox_sv_strokeColor
    }

    override fun getStartColor(): Int {
        return R.styleable.ShapeCheckBox_sv_startColor
    }

    override fun getCenterColor(): Int {
        return R.styleable.ShapeCheckBox_sv_centerColor
    }

    override fun getEndColor(): Int {
        return R.styleable.ShapeCheckBox_sv_endColor
    }

    /**
     * The three select gradient colors map to their own attributes, kept separate from the start,
     * center and end colors above.
     */
    override fun getStartSelectColor(): Int {
        return R.styleable.ShapeCheckBox_sv_startSelectColor
    }

    override fun getCenterSelectColor(): Int {
        return R.styleable.ShapeCheckBox_sv_centerSelectColor
    }

    override fun getEndSelectColor(): Int {
        return R.styleable.ShapeCheckBox_sv_endSelectColor
    }

    override fun getOrientation(): Int {
        return R.styleable.ShapeCheckBox_sv_orientation
    }

    override fun getGradientType(): Int {
        return R.styleable.ShapeCheckBox_sv_gradientType
    }

    override fun getGradientRadius(): Int {
        return R.styleable.ShapeCheckBox_sv_gradientRadius
    }

    override fun getStrokeWidth(): Int {
        return R.styleable.ShapeCheckBox_sv_strokeWidth
    }

    override fun getDashWidth(): Int {
        return R.styleable.ShapeCheckBox_sv_dashWidth
    }

    override fun getDashGap(): Int {
        return R.styleable.ShapeCheckBox_sv_dashGap
    }

    override fun getRadius(): Int {
        return R.styleable.ShapeCheckBox_sv_radius
    }

    override fun getTopLeftRadius(): Int {
        return R.styleable.ShapeCheckBox_sv_topLeftRadius
    }

    override fun getTopRightRadius(): Int {
        return R.styleable.ShapeCheckBox_sv_topRightRadius
    }

    override fun getBottomLeftRadius(): Int {
        return R.styleable.ShapeCheckBox_sv_bottomLeftRadius
    }

    override fun getBottomRightRadius(): Int {
        return R.styleable.ShapeCheckBox_sv_bottomRightRadius
    }

    /**
     * Despite the is prefix, this returns an attribute index rather than a flag value; the flag
     * itself is read wherever this index is used.
     */
    override fun isOpenSelector(): Int {
        return R.styleable.ShapeCheckBox_sv_openSelector
    }

    /**
     * Both text color entries map to ShapeCheckBox attributes, where ShapeImageViewStyleable
     * returns 0 for the same two accessors.
     */
    override fun getTextNormalColor(): Int {
        return R.styleable.ShapeCheckBox_sv_textNormalColor
    }

    override fun getTextSelectColor(): Int {
        return R.styleable.ShapeCheckBox_sv_textSelectColor
    }

    override fun getSolidSelectColor(): Int {
        return R.styleable.ShapeCheckBox_sv_solidSelectColor
    }

    override fun getStrokeSelectColor(): Int {
        return R.styleable.ShapeCheckBox_sv_strokeSelectColor
    }

}
