/*
 * Wraps another collector and forwards only messages whose conversationId equals the chat screen's
 * current conversation.
 */
package com.mi20.xs.im

import com.mi20.xs.database.entity.Message
import kotlinx.coroutines.flow.FlowCollector

class ConversationMessageFilter(private val downstream: FlowCollector<Message>,
                                private val activity: ChatActivity
) : FlowCollector<Message> {
    /**
     * mChatInfo is read on every emit, so a change of conversation affects the very next message.
     */
    override suspend fun emit(value: Message) {
        // 只转发当前会话的消息
        if (value.conversationId == activity.mChatInfo.conversationId) {
            downstream.emit(value)
        }
    }
}
