/*
 * Gives the video compressor an output file with the name passed to the constructor, placed in the
 * app's external files directory.
 */
package com.mi20.xs.im

import android.content.Context
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration
import java.io.File

class AppFilesStorageConfiguration(private val fileName: String): StorageConfiguration {
    override fun createFileToSave(
        context: Context,
        videoFile: File,
        fileName: String,
        shouldSave: Boolean
    ): File {
        return File(context.getExternalFilesDir(null), this.fileName)
    }
}
