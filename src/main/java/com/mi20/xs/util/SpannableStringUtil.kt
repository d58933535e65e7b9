/*
 * Builds styled text for display: colour and size spans over index ranges of a string, and inline
 * image spans made by rendering text into a bitmap. For an image span, generateOneSpan first calls
 * getSpanView to build a single-line TextView inside a FrameLayout. It then calls
 * convertViewToDrawable to measure, lay out and draw that view into a BitmapDrawable, which a
 * CommentImageSpan shows in place of the original characters. The range helpers pass raw indices
 * straight to setSpan, so out-of-range positions throw IndexOutOfBoundsException.
 */
package com.mi20.xs.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.mi20.xs.R
import com.mi20.xs.bean.UnSpanText
import com.mi20.xs.widget.CommentImageSpan

class SpannableStringUtil {

    companion object {

        fun getText(
            fansNum: String,
            format: String,
        ): SpannableStringBuilder {
            val spannableStr = SpannableStringBuilder(format)
            // Styles the first fansNum.length characters of format, so format has to begin with
            // the number text. With fansNum "120" and format "120 fans", the range [0,3) becomes
            // black and 1.2 times larger. A fansNum longer than format throws.
            spannableStr.setSpan(
                ForegroundColorSpan(Color.BLACK),
                0,
                fansNum.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            // 放大字号
            spannableStr.setSpan(
                RelativeSizeSpan(1.2f),
                0,
                fansNum.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            return spannableStr
        }
        fun getTest(){
            val tt=SpannableString("test")
        }

        fun generateOneSpan(
            context: Context?,
            spannableString: Spannable,
            unSpanText: UnSpanText,
            userId: String,
            textSize: Float,
        ) {
            val spanView = getSpanView(
                context,
                unSpanText.showText.toString(),
                textSize
            )
            // The cast holds because convertViewToDrawable returns a BitmapDrawable. Bounds equal
            // to the intrinsic size keep the image at its rendered pixel size.
            val drawable = convertViewToDrawable(spanView) as BitmapDrawable
            drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at the start or end outside the image span.
            spannableString.setSpan(
                CommentImageSpan(
                    drawable,
                    unSpanText.showText.toString(),
                    userId
                ),
                unSpanText.start,
                unSpanText.end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        fun getSpanView(context: Context?, text: String?, textSize: Float?): View {
            val textView = TextView(context)
            textView.text = text
            textView.ellipsize = TextUtils.TruncateAt.END
            textView.isSingleLine = true
            // textSize is in sp, as TextView.setTextSize(Float) takes it. A null value keeps the
            // TextView's default size.
            textSize?.let {
                textView.textSize = textSize
            }
            // A null context fails at the !! here.
            textView.setTextColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.color_at
                )
            )
            val frameLayout = FrameLayout(context)
            frameLayout.addView(textView)
            return frameLayout
        }

        fun convertViewToDrawable(view: View): Drawable {
            // UNSPECIFIED with size 0 lets the view report its natural size, here the width and
            // height of the single-line text.
            val spec = View.MeasureSpec.makeMeasureSpec(
                0,
                View.MeasureSpec.UNSPECIFIED
            )
            view.measure(spec, spec)
            //创建空白图片
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // Layout must come before drawing so that the view's frame matches the measured size.
            // The bitmap is created at that same size.
            val bitmap = Bitmap.createBitmap(
                view.measuredWidth, view.measuredHeight,
                Bitmap.Config.ARGB_8888
            )
            //创建画布
            val canvas = Canvas(bitmap)
            //将view内容展示在画布上
            canvas.translate(-view.scrollX.toFloat(), -view.scrollY.toFloat())
            view.draw(canvas)
            view.isDrawingCacheEnabled = true
            val drawingCache = view.drawingCache
            // The cache is copied as a mutable ARGB_8888 bitmap before it is recycled and
            // destroyed, so the returned drawable keeps its own pixels.
            val cacheBitmap = drawingCache.copy(Bitmap.Config.ARGB_8888, true)
            drawingCache.recycle()
            view.destroyDrawingCache()
            return BitmapDrawable(cacheBitmap)
        }

        fun getNumAndTextSpanString(source: String): SpannableString {
            val spannableStr = SpannableString(source)
            // The last two characters form a suffix. For "3.5km", [0,3) gets 12sp and [3,5) gets
            // grey. A source shorter than two characters gives a negative index and throws.
            spannableStr.setSpan(
                AbsoluteSizeSpan(DisplayUtil.sp2px(12f)),
                0,
                spannableStr.length - 2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // 设置末尾两个字符的颜色
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#999999")),
                spannableStr.length - 2,
                spannableStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spannableStr
        }

        /**
         * The first span ends at index startPosition + length. With "abcdef", start 2 and length 3,
         * the spans cover [2,5) and [5,6).
         */
        fun getCommentNicknameTextSpanString(
            source: String,
            startPosition: Int,
            length: Int,
        ): SpannableString {
            val spannableStr = SpannableString(source)
            // Both spans use the same colour, so everything from startPosition to the end shares
            // one colour, and characters before startPosition keep the TextView's colour.
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF999999")),
                startPosition,
                startPosition + length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF999999")),
                startPosition + length,
                spannableStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            return spannableStr
        }

        /**
         * Ranges follow the same rule as above: teal on [startPosition, startPosition + length) and dark grey from
         * startPosition + length to the end. The whole text is indented 13dp on the first line
         * only.
         */
        fun getReplayCommentNicknameTextSpanString(
            source: String,
            startPosition: Int,
            length: Int,
        ): SpannableString {
            val spannableStr = SpannableString(source)
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF20C2C0")),
                startPosition,
                startPosition + length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            spannableStr.setSpan(
                ForegroundColorSpan(Color.parseColor("#FF333333")),
                startPosition + length,
                spannableStr.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // getDimension returns the 13dp resource in pixels, and toInt drops the fraction.
            spannableStr.setSpan(
                LeadingMarginSpan.Standard(
                    DisplayUtil.context.resources.getDimension(R.dimen.public_ui_13dp).toInt(),
                    0
                ),
                0,
                spannableStr.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
            return spannableStr
        }
    }
}
