/*
 * Compares the lowercased mimeType against SUPPORTED, so VIDEO/MP4 also matches.
 */
package com.mi20.xs.media.filter.videoFilter

import com.mi20.xs.bean.MediaData
import com.mi20.xs.media.filter.IFilter

/** Keeps only the video formats the players can open. */
class VideoTypeFilter : IFilter {
    /**
     * A null mimeType gives null, which is never in the set, so the video is dropped.
     */
    override fun accept(data: MediaData): Boolean = data.mimeType?.lowercase() in SUPPORTED

    companion object {
        private val SUPPORTED = setOf("video/mp4", "video/3gpp", "video/quicktime", "video/webm", "video/x-matroska")
    }
}
