/*
 * Sends the message box text to the current conversation through the view model's web socket
 * service.
 */
package com.mi20.xs.im

import com.mi20.xs.databinding.ActivityChatBinding

suspend fun sendTypedText( activity: ChatActivity,binding:ActivityChatBinding) {
    // If get() returns null or the service is null, nothing is sent and no error is raised.
    val chatViewModel = activity.chatViewModel.get()
    val webSocketService = chatViewModel?.webSocketservice
    // A null conversationId throws here because of !!.
    webSocketService?.sendText(activity.mChatInfo.conversationId!!, binding.etMessage.text.toString())
}
