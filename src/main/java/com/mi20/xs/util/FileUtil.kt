/*
 * Helpers for media that the app picks, captures or sends. They share files with other apps
 * through a FileProvider, write rotated images, copies and video thumbnails into the cache folder,
 * and read image sizes and video metadata. Everything without a context argument reaches the
 * application context through DisplayUtil.context, so that must be set first. The video readers
 * release their retriever or extractor in finally blocks, even when reading throws.
 */
package com.mi20.xs.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

/**
 * File, image and video helpers for picking, cropping and sending media. Working copies go to the
 * app's cache folder, which the FileProvider "<package>.fileProvider" shares.
 */
object FileUtil {

    /**
     * Width and height describe the video as displayed; getVideoInfo has already swapped them for
     * rotated recordings.
     */
    data class VideoInfo(val width: Int, val height: Int, val duration: Int, val bitrate: Int)

    /** A content Uri for a local file, readable by other apps (camera, crop). */
    @JvmStatic
    fun getUri(path: String): Uri {
        val context = DisplayUtil.context
        /**
         * The authority must match the provider declared for the app, and the file must lie in a
         * folder that provider shares; otherwise getUriForFile throws IllegalArgumentException.
         */
        return FileProvider.getUriForFile(context, context.packageName + ".fileProvider", File(path))
    }

    /** The EXIF rotation of an image in degrees (0, 90, 180 or 270). */
    @JvmStatic
    fun getImageRotate(path: String): Int = GlideUtil.imgDegree(path).toInt()

    /** Writes the image turned upright by [degree] into the cache and returns the new path. */
    @JvmStatic
    fun saveCacheImageFile(path: String, degree: Int): String {
        // Decodes the whole image at full size before rotating it.
        val rotated = GlideUtil.rotateImg(BitmapFactory.decodeFile(path), degree.toFloat())
        // The time-based name gives each call its own cache file.
        val file = File(DisplayUtil.context.cacheDir, "rotate_${System.currentTimeMillis()}.jpg")
        // Quality 100 keeps JPEG loss as small as it goes. use closes the stream even when
        // compress throws.
        FileOutputStream(file).use { rotated.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }

    /** Copies a file into a fresh working file in the cache, so that the original is never changed. */
    @JvmStatic
    fun saveFile(path: String): File {
        val source = File(path)
        // The copy_ prefix and timestamp keep the copy apart from the source, even when both sit
        // in the cache.
        val file = File(DisplayUtil.context.cacheDir, "copy_${System.currentTimeMillis()}_${source.name}")
        // Overwrite true makes a name clash replace the older copy instead of throwing.
        source.copyTo(file, true)
        return file
    }

    /** Width, height (px), duration (s) and bitrate (bit/s) of a video; 0 for what it does not tell. */
    @JvmStatic
    fun getVideoInfo(uri: Uri): VideoInfo {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(DisplayUtil.context, uri)
            // Missing or non-numeric metadata reads as 0, which is where the zero fields of
            // VideoInfo come from.
            fun read(key: Int) = retriever.extractMetadata(key)?.toLongOrNull() ?: 0L
            var width = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH).toInt()
            var height = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT).toInt()
            val rotation = read(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION).toInt()
            // Swaps for portrait recordings. For example, 1920x1080 stored with rotation 90 is
            // reported as 1080x1920.
            if (rotation == 90 || rotation == 270) width = height.also { height = width }
            // Metadata duration is in milliseconds, and integer division floors it: 2999 ms gives
            // 2 s.
            val duration = (read(MediaMetadataRetriever.METADATA_KEY_DURATION) / 1000).toInt()
            val bitrate = read(MediaMetadataRetriever.METADATA_KEY_BITRATE).toInt()
            return VideoInfo(width, height, duration, bitrate)
        } finally {
            retriever.release()
        }
    }

    /** Frame rate of the first video track, 0 when the file does not tell. */
    @JvmStatic
    fun getVideoFrameRate(uri: Uri): Float {
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(DisplayUtil.context, uri, null)
            // Non-video tracks are skipped by MIME type, and so is a video track without a frame
            // rate key.
            for (i in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(i)
                if (format.getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true &&
                    format.containsKey(MediaFormat.KEY_FRAME_RATE)
                ) {
                    // getNumber accepts a frame rate stored as either an integer or a float.
                    return format.getNumber(MediaFormat.KEY_FRAME_RATE)?.toFloat() ?: 0f
                }
            }
            return 0f
        } finally {
            extractor.release()
        }
    }

    /** Saves the video's first frame as a JPEG in the cache; null when no frame can be read. */
    @JvmStatic
    fun generateThumbNail(path: String?): String? {
        // An empty path returns at once, before a retriever is created.
        if (path.isNullOrEmpty()) return null
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // Time 0 asks for the frame nearest the start; a null frame ends the call with null,
            // and finally still releases the retriever.
            val frame = retriever.getFrameAtTime(0) ?: return null
            // The name follows the video's base name, so asking again for the same video rewrites
            // the same thumbnail file.
            val file = File(DisplayUtil.context.cacheDir, "thumb_${File(path).nameWithoutExtension}.jpg")
            FileOutputStream(file).use { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }
            file.absolutePath
        } catch (e: Exception) {
            // Any failure, such as a path the retriever cannot open, gives null.
            null
        } finally {
            retriever.release()
        }
    }

    /** Size of a file in MB. */
    @JvmStatic
    fun getFileMbSize(path: String): Double = File(path).length() / 1024.0 / 1024.0

    /** [width, height] in px of a local image, read from its header only. */
    @JvmStatic
    fun getLocalImageWidthHeight(path: String): Array<Int> {
        // inJustDecodeBounds reads only the header: no pixels are allocated, decodeFile returns
        // null, and the sizes land in options.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        // When the file cannot be decoded, both values come back as -1.
        return arrayOf(options.outWidth, options.outHeight)
    }
}
