/*
 * Bridges LightCompressor callbacks to the IM activity. A success with an output path calls
 * callback with that path plus the cover path and new names, while a success without a path, a
 * failure or a cancellation calls onFail if one was given. Both outcomes are launched on the main
 * dispatcher in the activity's lifecycleScope, so they run on the UI thread and only while that
 * scope is alive.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.abedelazizshe.lightcompressorlibrary.CompressionListener
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * IM 版本的压缩监听器
 */
class LightCompressorListener(
    private val activity: BaseIMActivity<*>,
    private val callback: (String, String, String, String) -> Unit,
    private val coverPath: String,
    private val newFileName: String,
    private val newCoverName: String,
    private val onFail: (() -> Unit)?
) : CompressionListener {

    override fun onStart(index: Int) {
        LogManager.i("Video compression started")
    }

    override fun onSuccess(index: Int, size: Long, path: String?) {
        LogManager.i("Video compression success - path=$path, size=$size")

        // The probe only feeds the log; its exceptions are caught so they never stop the callback
        // below.
        path?.let {
            try {
                val videoUri = FileUtil.getUri(it)
                val (width, height, duration, bitrate) = FileUtil.getVideoInfo(videoUri)
                LogManager.i("Compressed video info (IM-LightCompressor): ${width}x${height}, duration=${duration}s, bitrate=${bitrate}")
            } catch (e: Exception) {
                LogManager.e("Read compressed video info failed (IM-LightCompressor): ${e.message}")
            }
        }

        activity.lifecycleScope.launch(Dispatchers.Main) {
            // A success without a path is treated like onFailure and ends in onFail.
            if (path != null) {
                callback(path, coverPath, newFileName, newCoverName)
            } else {
                onFail?.invoke()
            }
        }
    }

    override fun onFailure(index: Int, failureMessage: String) {
        LogManager.e("compress video failed: $failureMessage")
        activity.lifecycleScope.launch(Dispatchers.Main) {
            onFail?.invoke()
        }
    }

    /**
     * Start and progress are only logged, and index is unused throughout.
     */
    override fun onProgress(index: Int, percent: Float) {
        LogManager.d("Video compression progress: ${percent}%")
    }

    override fun onCancelled(index: Int) {
        LogManager.d("Video compression cancelled")
        activity.lifecycleScope.launch(Dispatchers.Main) {
            onFail?.invoke()
        }
    }
}
