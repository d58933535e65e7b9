/*
 * Routes a video for sending on the main dispatcher. If needResize is set, it delegates to
 * compressVideoWithLightCompressorForIM with the target size, names, callback and onFail.
 * Otherwise it passes the original file path, with the cover path and new names, straight to
 * callback.
 */
package com.mi20.xs.im

import com.mi20.xs.bean.MediaData
import com.mi20.xs.manager.LogManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * 检查MediaCodec压缩是否成功
 */
internal suspend fun BaseIMActivity<*>.compressVideoWithFrameRateTask(
    outputPath: String,
    callback: (String?, String?, String?, String?) -> Unit,
    coverPath: String,
    newFileName: String,
    newCoverName: String,
    needResize: Boolean,
    videoItem: MediaData,
    targetWidth: Int,
    targetHeight: Int,
    onFail: (() -> Unit)?
) {
    // The MediaCodec result is always reported as failed, so the fallback path runs
    val success = false
    withContext(Dispatchers.Main) {
        if (success && File(outputPath).exists()) {
            LogManager.i("MediaCodec compression completed successfully")
            callback(outputPath, coverPath, newFileName, newCoverName)
        } else {
            LogManager.e("MediaCodec compression failed, trying fallback")

            // 如果需要分辨率调整，尝试使用 LightCompressor
            if (needResize) {
                LogManager.i("Falling back to LightCompressor for resize only")
                // This branch never calls callback itself; callback and onFail are forwarded
                // unchanged to the resize routine.
                compressVideoWithLightCompressorForIM(
                    videoItem,
                    coverPath,
                    targetWidth,
                    targetHeight,
                    newFileName,
                    newCoverName,
                    callback,
                    onFail
                )
            } else {
                // 如果帧率不达标但分辨率OK，使用原始视频
                LogManager.e("MediaCodec failed but no resize needed, using original video")
                // videoItem.filePath is passed as is, so the video goes out without re-encoding,
                // and onFail is not used on this branch.
                callback(videoItem.filePath, coverPath, newFileName, newCoverName)
            }
        }
    }
}
