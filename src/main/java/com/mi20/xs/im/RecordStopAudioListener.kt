/*
 * On the activity's lifecycle scope, sends the recorded audio through the chat view model's
 * websocket service, using the preview message in the shared Ref, the string passed to invoke, and
 * the player helper's file path.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.database.entity.Message
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

class RecordStopAudioListener(
    private val activity: BaseIMActivity<*>,
    private val previewMessage: Ref.ObjectRef<Message>
) : (String) -> Unit {
    override fun invoke(it: String) {
        activity.lifecycleScope.launch {
            // Only conversation types 1 and 2 send anything; any other type launches a coroutine
            // that does nothing.
            if (activity.conversationType == 1) {
                activity.chatViewModel.let { ref ->
                    ref.get()?.webSocketservice?.sendAudio(
                        previewMessage.element,
                        it,
                        activity.mPlayerHelper.filePath
                    )
                }
            } else if (activity.conversationType == 2) {
                activity.chatViewModel.let { ref ->
                    ref.get()?.webSocketservice?.sendAudio(
                        previewMessage.element,
                        it,
                        activity.mPlayerHelper.filePath
                    )
                }
            }
        }
    }
}
