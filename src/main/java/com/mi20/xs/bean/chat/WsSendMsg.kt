/*
 * Names only the recipient, type, content and a required uuid.
 */
package com.mi20.xs.bean.chat

data class WsSendMsg(
    val toUserId: String,
    val type: Int,
    val content: String,
    val uuid: String
)
