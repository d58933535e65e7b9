// Stand-in for LightCompressor's VideoCompressor (not served): "compresses" each video by copying it, unchanged, to where the storage configuration says.
package com.abedelazizshe.lightcompressorlibrary

import android.content.Context
import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.StorageConfiguration
import java.io.File
import kotlin.concurrent.thread

object VideoCompressor {

    /** Copies each uri on a worker thread, named after configuration.videoNames, and reports to the listener. */
    fun start(
        context: Context,
        uris: List<Uri>,
        isStreamable: Boolean,
        storageConfiguration: StorageConfiguration,
        configuration: Configuration,
        listener: CompressionListener
    ) {
        val appContext = context.applicationContext ?: context
        thread(name = "VideoCompressor") {
            uris.forEachIndexed { index, uri ->
                listener.onStart(index)
                val temp = File.createTempFile("compressed", ".mp4", appContext.cacheDir)
                try {
                    val input = appContext.contentResolver.openInputStream(uri)
                        ?: throw IllegalArgumentException("cannot open $uri")
                    input.use { source -> temp.outputStream().use { source.copyTo(it) } }
                    // Progress is reported once, at 100, and isStreamable and configuration's
                    // quality settings go unused, unlike LightCompressor, which re-encodes the
                    // video and reports progress while it runs.
                    listener.onProgress(index, 100f)
                    val name = configuration.videoNames.getOrElse(index) { temp.name }
                    val saved = storageConfiguration.createFileToSave(appContext, temp, name, true)
                    saved.parentFile?.mkdirs()
                    temp.copyTo(saved, overwrite = true)
                    listener.onSuccess(index, saved.length(), saved.path)
                } catch (e: Exception) {
                    listener.onFailure(index, e.message ?: e.toString())
                } finally {
                    temp.delete()
                }
            }
        }
    }
}
