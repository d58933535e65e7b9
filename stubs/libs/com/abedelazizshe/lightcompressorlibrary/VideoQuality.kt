// Stand-in for LightCompressor's VideoQuality (not served): the quality asked of a compression.
package com.abedelazizshe.lightcompressorlibrary

enum class VideoQuality {
    HIGH
}
