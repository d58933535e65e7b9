/*
 * Builds new image and video filter chains, adding filters in the order listed, with the file-path
 * filter first in both. Each call returns a separate chain, so callers can extend one without
 * affecting others.
 */
package com.mi20.xs.util

import com.mi20.xs.media.filter.chain.ImageFilterChain
import com.mi20.xs.media.filter.chain.VideoFilterChain
import com.mi20.xs.media.filter.commonfilter.FilePathFilter
import com.mi20.xs.media.filter.imagefilter.ImageFolderFilter
import com.mi20.xs.media.filter.imagefilter.ImageSizeFilter
import com.mi20.xs.media.filter.videoFilter.ThumbnailFilter
import com.mi20.xs.media.filter.videoFilter.VideoDurationFilter
import com.mi20.xs.media.filter.videoFilter.VideoTypeFilter

object FilterChainUtil {
    fun getDefaultImageFilterChain(): ImageFilterChain {
        return ImageFilterChain().apply {
            addFilter(FilePathFilter())
            addFilter(ImageFolderFilter())
            addFilter(ImageSizeFilter())
        }
    }

    /**
     * The video chain swaps the folder and size filters for type, duration and thumbnail filters.
     */
    fun getDefaultVideoFilterChain(): VideoFilterChain {
        return VideoFilterChain().apply {
            addFilter(FilePathFilter())
            addFilter(VideoTypeFilter())
            addFilter(VideoDurationFilter())
            addFilter(ThumbnailFilter())
        }
    }
}
