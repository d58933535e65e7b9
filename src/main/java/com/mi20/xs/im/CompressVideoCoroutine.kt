/*
 * Wraps one call to the video compression library, so a caller starts compressing a single video
 * by invoking the object. The compressed file's name comes from newFileName, and results go to a
 * LightCompressorListener built from the same constructor arguments.
 */
package com.mi20.xs.im

import android.net.Uri
import com.abedelazizshe.lightcompressorlibrary.VideoCompressor
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.mi20.xs.util.DisplayUtil

internal class CompressVideoCoroutine(
    private val videoUri: Uri,
    private val newFileName: String,
    private val configuration: Configuration,
    private val callback: (newPath: String?, coverPath: String?, newName: String?, newCoverName: String?) -> Unit,
    private val coverPath: String,
    private val newCoverName: String,
    private val activity: BaseIMActivity<*>,
    private val onFail: (() -> Unit)?
) {
    operator fun invoke() {
        // Only videoUri is in the list, so the listener handles one compression job.
        VideoCompressor.start(
            DisplayUtil.context,
            listOf(videoUri),
            false,
            AppFilesStorageConfiguration(newFileName),
            configuration,
            LightCompressorListener(activity, callback, coverPath, newFileName, newCoverName, onFail)
        )
    }
}
