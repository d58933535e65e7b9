/*
 * Receives each chat message from the flow and updates the chat screen's shared messages list and
 * adapter. Messages from others are appended. For a message this user sent, it looks for an entry
 * with the same uuid: if none exists, the message is added; if one exists, it is replaced in place
 * or moved.
 */
package com.mi20.xs.im

import com.mi20.xs.database.entity.Message
import com.mi20.xs.manager.LogManager
import kotlinx.coroutines.flow.FlowCollector

class ChatMessageCollector( private val activity: ChatActivity) : FlowCollector<Message> {
    override suspend fun emit(value: Message) {
        LogManager.d("ChatActivity collect messages,uuid= " + value.uuid)
        if (!value.isReceive) {
            //如果是自己发送的消息，则更新消息中的id，再通知适配器状态变更
            //从后往前查找同一uuid的消息
            var index = activity.messages.size
            var message: Any? = null
            val iterator = activity.messages.listIterator(activity.messages.size)
            while (iterator.hasPrevious()) {
                val previous = iterator.previous()
                index--
                if (previous is Message && previous.uuid == value.uuid) {
                    message = previous
                    break
                }
            }
            if (message == null) {
                //插入一条信息
                activity.addMessage(value, isNotify = true)
            } else {
                val messageExisted = activity.messages[index] as Message
                //消息已经生成，修改id，时间序号
                //时间戳相同则直接替换，否则移除后重新插入
                if (messageExisted.timestamp == value.timestamp) {
                    // With an equal timestamp the row stays where it is, so only that position is
                    // updated.
                    activity.messages[index] = value
                    // The notify is posted to the RecyclerView, so it runs later and not inside
                    // this emit.
                    activity.binding.rvChat.post({
                        activity.multiTypeAdapter.notifyItemChanged(index)
                    })

                } else {
                    // addMessage is called here without isNotify, so the full refresh below covers
                    // both the removal and the new insert.
                    activity.removeMessageAt(index)
                    activity.addMessage(value)
                    // Refreshed at once, on the main thread, so no scroll frame sees the rows moved.
                    activity.multiTypeAdapter.notifyDataSetChanged()
                }
            }
        } else {
            // isGetMsg is set before the received message is appended with notification.
            activity.isGetMsg = true
            activity.addMessage(value, isNotify = true)
        }
    }
}
