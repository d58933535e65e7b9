/*
 * A Glide BitmapTransformation that copies the source into a pooled ARGB_8888 bitmap clipped to a
 * rectangle whose two top corners are rounded by radius. The output keeps the source width and
 * caps its height, so a taller source loses its lower rows; outWidth and outHeight are only
 * logged.
 */
package com.mi20.xs.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ScreenUtil

import java.security.MessageDigest

/**
 * 只有顶部两个角圆角
 */
class TopRoundedCornersTransformation(
    private val radius: Float
) : BitmapTransformation() {
    override fun transform(
        pool: BitmapPool,
        toTransform: Bitmap,
        outWidth: Int,
        outHeight: Int
    ): Bitmap {
        LogManager.d("transform", "outWidth: $outWidth, outHeight: $outHeight  toTransform.width: ${toTransform.width}, toTransform.height: ${toTransform.height}")
        val width = toTransform.width
        // The height cap is three quarters of the screen width: 1080 px gives 810.
        val h = ScreenUtil.getScreenWidth(StarApplication.instance) / 2 * 1.5f

        val height = if (toTransform.height > h) {
            h.toInt()
        } else toTransform.height
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        val path = Path()
        val rect = RectF(0f, 0f, width.toFloat(), height.toFloat())
        // Radii are x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the
        // top corners curve.
        path.addRoundRect(
            rect,
            floatArrayOf(
                radius, radius,
                radius, radius,
                0f, 0f,
                0f, 0f
            ),
            Path.Direction.CW
        )
        canvas.clipPath(path)
        canvas.drawBitmap(toTransform, 0f, 0f, null)
        return bitmap
    }

    public override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Radius is part of the disk cache key, so results for different radii are cached apart.
        messageDigest.update("TopRounded-$radius".toByteArray())
    }
}
