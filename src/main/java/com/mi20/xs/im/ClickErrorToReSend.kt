/*
 * Resends a failed message as a copy restamped with the current time.
 */
package com.mi20.xs.im

import com.mi20.xs.database.entity.Message

internal suspend fun clickErrorToReSendTask(msg: Message, activity: BaseIMActivity<*>) {
    val resendMessage = msg.copy()
    // Type 1 messages are resent even without text content
    if (resendMessage.type != 1 && resendMessage.content.isEmpty())
        return
    resendMessage.timestamp = System.currentTimeMillis()
    resendMessage.createAt = resendMessage.timestamp
    // If the weak view model reference was cleared, the resend is silently skipped.
    activity.chatViewModel.get()?.webSocketservice?.send(resendMessage)
}
