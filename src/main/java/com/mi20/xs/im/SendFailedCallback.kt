/*
 * Handles failed video compression: a toast on the UI thread, then the preview message is marked
 * failed and sent again.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.database.entity.Message
import com.mi20.xs.util.ToastUtil
import kotlinx.coroutines.launch

private class SendFailedCallback(
    private val activity: BaseIMActivity<*>,
    private val previewMessage: Message
): ()-> Unit {
    override fun invoke() {
        activity.runOnUiThread { ToastUtil.show("发送失败") }
        activity.lifecycleScope.launch {
            // This is the same status value VideoUploadCallback sets when an upload fails.
            previewMessage.status = 3
            previewMessage.extra = "视频压缩失败"
            activity.chatViewModel.get()?.webSocketservice?.send(previewMessage)
        }
    }
}
