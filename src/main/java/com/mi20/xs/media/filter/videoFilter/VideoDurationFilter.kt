/*
 * Keeps a video whose duration, in milliseconds, lies in MIN_MS..MAX_MS, both ends included.
 */
package com.mi20.xs.media.filter.videoFilter

import com.mi20.xs.bean.MediaData
import com.mi20.xs.media.filter.IFilter

/** Drops videos shorter than one second or longer than the allowed length. */
class VideoDurationFilter : IFilter {
    override fun accept(data: MediaData): Boolean {
        val duration = data.duration ?: return false
        // 1000 ms and 600000 ms pass; 999 ms, 600001 ms and a null duration fail.
        return duration in MIN_MS..MAX_MS
    }

    companion object {
        private const val MIN_MS = 1000L
        private const val MAX_MS = 10 * 60 * 1000L
    }
}
