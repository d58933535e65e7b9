/*
 * Vertical index bar that draws 28 labels (a star, A to Z, and #) in equal rows and reports the
 * touched label to a LetterTouchListener. onDraw caches the view size in mWidth and mHeight, and
 * onTouchEvent then uses mHeight to map the touch y to a row. The touched row becomes
 * selectedLetter and is drawn with a filled circle behind white text. A listener must be set
 * before the first touch.
 */
package com.mi20.xs.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.mi20.xs.R

open class IMSideBar : View {
    private var mPaint: Paint = Paint()
    private var mTouchListener: LetterTouchListener? = null
    private var mWidth = 0
    private var mHeight = 0
    private var index = 0

    private val letters = arrayOf(
        "★",
        "A",
        "B",
        "C",
        "D",
        "E",
        "F",
        "G",
        "H",
        "I",
        "J",
        "K",
        "L",
        "M",
        "N",
        "O",
        "P",
        "Q",
        "R",
        "S",
        "T",
        "U",
        "V",
        "W",
        "X",
        "Y",
        "Z",
        "#"
    )
    private var selectedLetter: Int = -1
    private var textSize = 0f

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Paint styling happens only in this constructor, the one layout inflation uses; 11 sp is
        // converted to pixels for the display density.
        textSize = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, 11f, resources
                .displayMetrics
        )
        mPaint.textSize = textSize
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.color = ContextCompat.getColor(context, R.color.color_FF333333)
        mPaint.isAntiAlias = true
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        var drawLetter: String
        mWidth = width
        mHeight = height
        // Row height uses integer division: a 560 px tall bar gives 20 px rows, so label i is
        // centred at y = 10 + 20i.
        val lettersHigh = mHeight / letters.size
        val fontMetrics = mPaint.fontMetrics
        for (i in letters.indices) {
            val x = (mWidth / 2).toFloat()
            val y = lettersHigh / 2f + lettersHigh * i
            // Shifting by half the text height minus the descent places the baseline so that the
            // glyph is vertically centred on y.
            val baseY = y + (fontMetrics.descent - fontMetrics.ascent) / 2 - fontMetrics.descent
            drawLetter = letters[i]
            if (i == selectedLetter) {
                val selectedX = (width / 2).toFloat()
                val selectedY = lettersHigh / 2f + lettersHigh * i
                mPaint.color = ContextCompat.getColor(context, R.color.primaryTextColor)
                // The circle's radius is half a row, so it fills the row height around the
                // selected label.
                canvas.drawCircle(selectedX, selectedY, lettersHigh / 2f, mPaint)
                mPaint.color = ContextCompat.getColor(context, R.color.white)
                canvas.drawText(letters[i], x, baseY, mPaint)
            } else {
                mPaint.color = ContextCompat.getColor(context, R.color.color_FF333333)
                canvas.drawText(drawLetter, x, baseY, mPaint)
            }
        }
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Maps y to a row: on a 560 px bar, y = 100 gives 100 / 560 * 28 = 5, which is "E".
        index = (event.y / mHeight * letters.size).toInt()
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                letterSelected(index)
            }
            MotionEvent.ACTION_MOVE -> {
                if (index > -1 && index < letters.size) {
                    letterSelected(index)
                }
            }
            MotionEvent.ACTION_UP -> {
            }
        }
        // Returning true keeps this view receiving the move events of the gesture.
        return true
    }

    interface LetterTouchListener {
        fun setLetter(letter: String)
    }

    private fun letterSelected(index: Int) {
        selectedLetter = index
        mTouchListener!!.setLetter(letters[index])
    }

    fun setLetterTouchListener(listener: LetterTouchListener) {
        mTouchListener = listener
    }
}
