/*
 * Keeps an image only when its file is at least 1024 bytes; a 1023-byte file is dropped.
 */
package com.mi20.xs.media.filter.imagefilter

import com.mi20.xs.bean.MediaData
import com.mi20.xs.media.filter.IFilter
import java.io.File

/** Drops empty files and images too small to show. */
class ImageSizeFilter : IFilter {
    override fun accept(data: MediaData): Boolean {
        val path = data.filePath ?: return false
        // File.length() returns 0 for a missing file, so a missing file is dropped as well.
        return File(path).length() >= MIN_BYTES
    }

    companion object {
        private const val MIN_BYTES = 1024L
    }
}
