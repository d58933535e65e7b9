// Stand-in for LightCompressor's Configuration (not served): the settings of a compression and the names of its outputs.
package com.abedelazizshe.lightcompressorlibrary.config

import com.abedelazizshe.lightcompressorlibrary.VideoQuality

class Configuration(
    val quality: VideoQuality,
    val isMinBitrateCheckEnabled: Boolean,
    val videoBitrateInMbps: Int?,
    val disableAudio: Boolean,
    val resizer: VideoResizer?,
    val videoNames: List<String>
)
