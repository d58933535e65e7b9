/*
 * Runs synchronously on the caller's thread, and every return path calls the listener once. A
 * bounds-only decode finds the size, a power-of-two inSampleSize decode cuts memory, an exact
 * scale brings the longest side down to maxPixel, and the result is written as a JPEG into
 * cacheDir.
 */
package com.mi20.xs.media.org.devio.takephoto.compress

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream

/**
 * Compresses one local image into the cache folder: scales it so that its longest side is at most
 * [CompressConfig.maxPixel] (when pixel compression is on) and saves it as a JPEG. The listener gets
 * the new path, or on failure the original one.
 */
class CompressImageUtil(private val context: Context, private val config: CompressConfig) {

    interface CompressListener {
        fun onCompressSuccess(images: String)
        fun onCompressFailed(images: String, msg: String)
    }

    fun compress(imagePath: String?, listener: CompressListener) {
        if (imagePath.isNullOrEmpty() || !File(imagePath).exists()) {
            listener.onCompressFailed(imagePath ?: "", "file not found")
            return
        }
        try {
            val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            BitmapFactory.decodeFile(imagePath, bounds)
            val longest = maxOf(bounds.outWidth, bounds.outHeight)
            // When the file is not a decodable image, outWidth and outHeight stay -1.
            if (longest <= 0) {
                listener.onCompressFailed(imagePath, "not an image")
                return
            }
            var sample = 1
            if (config.enablePixelCompress) {
                // For a 4000 px side and maxPixel 1200: 4000/2 = 2000 ≥ 1200 gives sample 2, and
                // 4000/4 = 1000 < 1200 stops the loop, so the decode is 2000 px, still above the
                // limit.
                while (longest / (sample * 2) >= config.maxPixel) sample *= 2
            }
            var bitmap = BitmapFactory.decodeFile(imagePath, BitmapFactory.Options().apply { inSampleSize = sample })
            if (bitmap == null) {
                listener.onCompressFailed(imagePath, "decode failed")
                return
            }
            val side = maxOf(bitmap.width, bitmap.height)
            if (config.enablePixelCompress && side > config.maxPixel) {
                // The 2000 px decode is then scaled by 0.6 to 1200 px; maxOf(1, …) keeps a very
                // thin image from reaching 0 px.
                val scale = config.maxPixel.toFloat() / side
                bitmap = Bitmap.createScaledBitmap(
                    bitmap, maxOf(1, (bitmap.width * scale).toInt()), maxOf(1, (bitmap.height * scale).toInt()), true
                )
            }
            // The millisecond prefix keeps repeated compressions of one source from overwriting
            // each other.
            val out = File(context.cacheDir, "compress_${System.currentTimeMillis()}_${File(imagePath).nameWithoutExtension}.jpg")
            FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, it) }
            listener.onCompressSuccess(out.absolutePath)
        } catch (e: Exception) {
            // Exceptions from decoding or writing are reported with the original path; Errors such
            // as OutOfMemoryError are not Exceptions and are not caught here.
            listener.onCompressFailed(imagePath, e.message ?: "compress failed")
        }
    }

    companion object {
        private const val QUALITY = 85
    }
}
