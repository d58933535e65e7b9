/*
 * A Glide transformation that cuts the centred square of an image into a circle and draws a ring
 * over its edge. The border width arrives in dp and is turned into pixels once, from the given
 * context's density. That pixel width and the colour also form the disk cache key and the equality
 * check. Glide uses those to decide when a cached result can be reused.
 */
package com.mi20.xs.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Crops an image to a circle and rings it with a border of borderWidth dp in borderColor.
 */
class GlideCircleWithBorder(context: Context, borderWidth: Int, private val borderColor: Int) : BitmapTransformation() {
    /**
     * For example, 3 dp at density 2 gives 6 px.
     */
    private val borderPx = borderWidth * context.resources.displayMetrics.density

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Centre crop on the short side. For example, 400x300 gives size 300, left 50 and top 0.
        val size = minOf(toTransform.width, toTransform.height)
        val left = (toTransform.width - size) / 2f
        val top = (toTransform.height - size) / 2f
        // The output is size by size, taken from Glide's bitmap pool so that memory is reused.
        val result = pool.get(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        val radius = size / 2f
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP).apply {
                // Shifting the shader by -left, -top places the centred square at the canvas
                // origin, so the circle samples the middle of the image.
                setLocalMatrix(android.graphics.Matrix().apply { setTranslate(-left, -top) })
            }
        }
        canvas.drawCircle(radius, radius, radius, paint)
        val border = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            color = borderColor
            strokeWidth = borderPx
        }
        // A stroke is centred on its path, so the radius shrinks by half the width to keep the
        // whole ring inside the bitmap. For example, radius 150 with a 6 px border draws at 147.
        canvas.drawCircle(radius, radius, radius - borderPx / 2, border)
        return result
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Everything that changes the output must be in this key, or the disk cache could serve a
        // bitmap drawn with another border.
        messageDigest.update("GlideCircleWithBorder$borderPx$borderColor".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is GlideCircleWithBorder && other.borderPx == borderPx && other.borderColor == borderColor

    override fun hashCode(): Int = 31 * borderPx.hashCode() + borderColor
}
