/*
 * The private constructor leaves Builder as the only way to get a CompressConfig, and the built
 * object is read-only.
 */
package com.mi20.xs.media.org.devio.takephoto.compress

/** Settings of [CompressImageUtil]: the longest side allowed in pixels, and whether to scale down to it. */
class CompressConfig private constructor(val maxPixel: Int, val enablePixelCompress: Boolean) {

    class Builder {
        /**
         * These defaults apply when a setter is not called: a longest side of 1200 px, with
         * scaling on.
         */
        private var maxPixel = 1200
        private var enablePixelCompress = true

        fun setMaxPixel(maxPixel: Int): Builder = apply { this.maxPixel = maxPixel }

        fun enablePixelCompress(enable: Boolean): Builder = apply { enablePixelCompress = enable }

        fun create(): CompressConfig = CompressConfig(maxPixel, enablePixelCompress)
    }
}
