/*
 * Receives the compression result, uploads the video and its cover, then sends the preview message
 * as a video through the websocket service. When the upload fails, the message gets status 3 and
 * is sent again.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.database.entity.Message
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.MediaUploadUtils
import com.mi20.xs.util.ToastUtil
import kotlinx.coroutines.launch

private class VideoUploadCallback(
    private val activity: BaseIMActivity<*>,
    private val previewMessage: Message
): (String?, String?, String?, String?)-> Unit {
    override fun invoke(
        absolutePath: String?,
        newPath: String?,
        coverPath: String?,
        newCoverName: String?
    ) {
        // Any null or empty argument ends the call with no upload and no status change. This check
        // is what keeps the !! casts below from throwing.
        if (arrayOf(absolutePath, newPath, coverPath, newCoverName).any { it.isNullOrEmpty() }) {
            return
        }
        MediaUploadUtils.uploadMessageVideo(
            context = activity,
            coroutineScope = activity.lifecycleScope,
            videoPath = absolutePath!!,
            uploadVideoName = newPath!!,
            coverPath = coverPath!!,
            uploadCoverName = newCoverName!!,
            onSuccess = { videoUrl, coverUrl ->
                LogManager.d("uploadMessageVideo success: videoUrl = $videoUrl, \n coverUrl: $coverUrl")
                activity.lifecycleScope.launch {
                    // Both the local path and the upload name go along with the remote URL;
                    // coverUrl is only logged.
                    activity.chatViewModel.get()?.webSocketservice?.sendVideo(previewMessage, videoUrl, absolutePath, newPath)
                }
            },
            onFail = {
                activity.lifecycleScope.launch {
                    // lifecycleScope runs on the main dispatcher, so unlike SendFailedCallback
                    // this toast needs no runOnUiThread.
                    ToastUtil.show("上传失败")
                    previewMessage.status = 3
                    activity.chatViewModel.get()?.webSocketservice?.send(previewMessage)
                }
            }
        )
    }
}
