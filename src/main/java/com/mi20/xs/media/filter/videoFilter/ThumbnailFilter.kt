/*
 * Accepts a video whose thumbnail file already exists; otherwise it stores the path that
 * FileUtil.generateThumbNail returns into data, so the filter changes the item it checks.
 */
package com.mi20.xs.media.filter.videoFilter

import com.mi20.xs.bean.MediaData
import com.mi20.xs.media.filter.IFilter
import com.mi20.xs.util.FileUtil
import java.io.File

/** Makes sure a video has a thumbnail file, generating one from its first frame; drops it when none can be made. */
class ThumbnailFilter : IFilter {
    override fun accept(data: MediaData): Boolean {
        val thumb = data.thumbNailPath
        if (!thumb.isNullOrEmpty() && File(thumb).exists()) return true
        // When generation returns null, thumbNailPath keeps its old value and the video is
        // rejected.
        data.thumbNailPath = FileUtil.generateThumbNail(data.filePath) ?: return false
        return true
    }
}
