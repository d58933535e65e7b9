/*
 * Message naming only its sender; unlike MsgBean, uuid is non-null.
 */
package com.mi20.xs.bean.chat

data class WsReceiveMsg(
    val id: Int,
    val fromUserId: String,
    val type: Int,
    val content: String,
    val sendDate: String,
    val uuid: String
)
