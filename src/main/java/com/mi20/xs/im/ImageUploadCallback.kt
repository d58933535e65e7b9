/*
 * Sends an uploaded image's URL over the chat websocket service, reusing the preview message.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.database.entity.Message
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

private class ImageUploadCallback(
    private val activity: BaseIMActivity<*>,
    private val previewMessage: Message,
    private val path: Ref.ObjectRef<String>
) : (String)-> Unit {
    override fun invoke(url: String) {
        activity.lifecycleScope.launch {
            // path.element is read when invoked, so a later change to the shared Ref is used.
            activity.chatViewModel.get()?.webSocketservice?.sendImage(previewMessage, url, path.element)
        }
    }
}
