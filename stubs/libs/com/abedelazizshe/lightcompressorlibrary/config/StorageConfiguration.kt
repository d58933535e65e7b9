// Stand-in for LightCompressor's StorageConfiguration (not served): where a compressed video is kept.
package com.abedelazizshe.lightcompressorlibrary.config

import android.content.Context
import java.io.File

interface StorageConfiguration {
    fun createFileToSave(context: Context, videoFile: File, fileName: String, shouldSave: Boolean): File
}
