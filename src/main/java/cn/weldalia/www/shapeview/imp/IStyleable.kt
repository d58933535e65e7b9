/*
 * Supplies, for one widget's styleable, the TypedArray index of each sv_* attribute, so
 * CustomBuilder reads any widget's attributes with the same code. Every getter returns an index,
 * including isOpenSelector, whose attribute is read with getBoolean. The indexes only fit an array
 * obtained with the matching styleable.
 */
package cn.weldalia.www.shapeview.imp

/**
 * 每个shape控件的属性下标，CustomBuilder通过它从TypedArray读取sv_*属性
 */
interface IStyleable {
    fun getShape(): Int
    fun getSolidColor(): Int
    fun getStrokeColor(): Int
    fun getStartColor(): Int
    fun getCenterColor(): Int
    fun getEndColor(): Int
    fun getStartSelectColor(): Int
    fun getCenterSelectColor(): Int
    fun getEndSelectColor(): Int
    fun getOrientation(): Int
    fun getGradientType(): Int
    fun getGradientRadius(): Int
    fun getStrokeWidth(): Int
    fun getDashWidth(): Int
    fun getDashGap(): Int
    fun getRadius(): Int
    fun getTopLeftRadius(): Int
    fun getTopRightRadius(): Int
    fun getBottomLeftRadius(): Int
    fun getBottomRightRadius(): Int
    fun isOpenSelector(): Int
    fun getTextNormalColor(): Int
    fun getTextSelectColor(): Int
    fun getSolidSelectColor(): Int
    fun getStrokeSelectColor(): Int
}
