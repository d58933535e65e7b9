/*
 * Like the recording failure action, but holds the message directly instead of through a Ref: it
 * shows a toast, sets status to 3, and sends the message through the websocket service.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.database.entity.Message
import com.mi20.xs.util.ToastUtil
import kotlinx.coroutines.launch

class UploadFailureAction(
    private val activity: BaseIMActivity<*>,
    private val previewMessage: Message
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            ToastUtil.show("上传失败")
            // Changes the caller's message object in place before it is sent.
            previewMessage.status = 3
            activity.chatViewModel.let {
                it.get()?.webSocketservice?.send(previewMessage)
            }
        }
    }
}
