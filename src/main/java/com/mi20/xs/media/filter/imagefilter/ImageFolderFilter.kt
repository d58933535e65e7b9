/*
 * Splits filePath on '/' and rejects the image if any segment starts with a dot or equals cache in
 * any case, e.g. /sdcard/.thumbs/a.jpg.
 */
package com.mi20.xs.media.filter.imagefilter

import com.mi20.xs.bean.MediaData
import com.mi20.xs.media.filter.IFilter

/** Drops images kept in hidden or cache folders, which are not the user's pictures. */
class ImageFolderFilter : IFilter {
    override fun accept(data: MediaData): Boolean {
        val path = data.filePath ?: return false
        return path.split('/').none { it.startsWith(".") || it.equals("cache", true) }
    }
}
