// Stand-in for LightCompressor's VideoResizer (not served): the size limits asked of a compression.
package com.abedelazizshe.lightcompressorlibrary.config

class VideoResizer private constructor(val width: Double, val height: Double) {
    companion object {
        fun matchSize(width: Double, height: Double): VideoResizer = VideoResizer(width, height)
    }
}
