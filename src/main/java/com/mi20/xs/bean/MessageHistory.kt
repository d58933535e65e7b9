/*
 * One page of chat messages plus the message id to request next, 0 by default.
 */
package com.mi20.xs.bean

import com.mi20.xs.bean.chat.MsgBean

data class MessageHistory(
    val messages: List<MsgBean>,
    val nextReqMessageID: Int = 0
)
