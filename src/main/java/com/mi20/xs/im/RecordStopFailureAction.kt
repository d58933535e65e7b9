/*
 * Runs when a recording upload fails: on the activity's lifecycle scope it shows a toast, sets the
 * preview message's status to 3, and sends the message through the websocket service.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.database.entity.Message
import com.mi20.xs.util.ToastUtil
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class RecordStopFailureAction(
    private val activity: BaseIMActivity<*>,
    private val previewMessage: Ref.ObjectRef<Message>
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            ToastUtil.show("上传失败")
            // The message is read from the Ref when this runs, so whichever message the Ref holds
            // at that moment is the one marked and sent.
            previewMessage.element.status = 3
            activity.chatViewModel.let {
                it.get()?.webSocketservice?.send(previewMessage.element)
            }
        }
    }
}
