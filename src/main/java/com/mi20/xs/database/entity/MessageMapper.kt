/*
 * Converts chat beans into Message rows for the database, for one-to-one chats and group chats.
 * Both single-message mappers take the timestamp from sendDate, then pushDate, then the clock, all
 * through parseTimestamp, which uses the String extension parseToTimestamp. They use a fresh
 * random UUID when the bean carries none. The list mapper passes each bean through mapToMessage in
 * order.
 */
package com.mi20.xs.database.entity

import com.mi20.xs.bean.chat.GroupMsgBean
import com.mi20.xs.bean.chat.MsgBean
import java.text.ParseException
import java.util.UUID

object MessageMapper {

    /**
     * 将MsgBean转换为Message数据库实体
     */
    fun mapToMessage(
        msgBean: MsgBean,
        currentUserId: String,
        defaultStatus: Int = 4
    ): Message {
        // A message addressed to the current user counts as received, and the conversation is
        // keyed by the other party: with current user A, both B→A and A→B land in conversation B.
        val isIncoming = msgBean.toUserId == currentUserId
        val userId = if (isIncoming) msgBean.fromUserId else msgBean.toUserId

        // An empty or unparseable sendDate falls through to pushDate, and only when both fail is
        // the current clock used.
        val timestamp = parseTimestamp(msgBean.sendDate)
            ?: parseTimestamp(msgBean.pushDate)
            ?: System.currentTimeMillis()

        return Message(
            uuid = msgBean.uuid ?: UUID.randomUUID().toString(),
            conversationId = userId,
            fromUserId = msgBean.fromUserId,
            toUserId = msgBean.toUserId,
            content = msgBean.content,
            type = msgBean.type,
            // 收到的消息按推送状态区分，自己发送的消息为2
            status = if (isIncoming) {
                // Only pushStatus 1 gives 4; every other value, received or not yet pushed, gives
                // 5.
                if (msgBean.pushStatus == 1) 4 else 5
            } else {
                2
            },
            timestamp = timestamp,
            createAt = timestamp,
            messageId = msgBean.id
        )
    }

    /**
     * 将群消息转换为Message数据库实体
     */
    fun mapToGroupMessage(
        msgBean: GroupMsgBean,
        currentUserId: String
    ): Message {

        // A group message has the group as its receiver, so direction is judged by the sender
        // alone: anything not sent by the current user is incoming.
        val isIncoming = msgBean.fromUserId != currentUserId

        val timestamp = parseTimestamp(msgBean.sendDate)
            ?: parseTimestamp(msgBean.pushDate)
            ?: System.currentTimeMillis()

        // conversationId and toUserId both hold the group id as a string, so all messages of one
        // group share a conversation.
        return Message(
            uuid = msgBean.uuid ?: UUID.randomUUID().toString(),
            conversationId = msgBean.groupId.toString(),  // 群消息使用groupId作为userId
            fromUserId = msgBean.fromUserId,
            toUserId = msgBean.groupId.toString(),  // 群ID作为toUserId
            content = msgBean.content,
            type = msgBean.type,
            status = if (isIncoming) {
                if (msgBean.pushStatus == 1) 4 else 5
            } else {
                2
            },
            timestamp = timestamp,
            createAt = timestamp,
            messageId = msgBean.id,
            conversationType = 2  // 群聊
        )
    }

    /**
     * 批量转换MsgBean列表为Message列表
     */
    fun mapToMessages(
        msgBeans: List<MsgBean>,
        currentUserId: String,
        defaultStatus: Int = 3
    ): List<Message> {
        return msgBeans.map { mapToMessage(it, currentUserId, defaultStatus) }
    }

    /**
     * 解析时间字符串为时间戳
     */
    fun parseTimestamp(dateString: String?): Long? {
        // Null or empty input returns null so the caller's elvis chain moves on to the next
        // source.
        if (dateString.isNullOrEmpty()) return null
        // Only ParseException is turned into null; any other exception from parsing propagates to
        // the mapper.
        val parsed = try { dateString.parseToTimestamp() } catch (e: ParseException) { return null }
        return parsed.also {
            // 如果与当前时间处于同一秒内，使用当前时间
            val now = System.currentTimeMillis()
            // This returns from parseTimestamp itself. For example, parsed 12345000 and now
            // 12345678 share second 12345, so 12345678 is returned and the text's missing
            // sub-second part comes from the clock.
            if (now / 1000 == it / 1000) return now
        }
    }

}
