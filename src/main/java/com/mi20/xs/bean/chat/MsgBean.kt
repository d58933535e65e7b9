/*
 * Holds a message sent from one user id to another; uuid is nullable.
 */
package com.mi20.xs.bean.chat

data class MsgBean(
    val id: Int,
    val fromUserId: String,
    val toUserId: String,
    val content: String,
    val type: Int,
    val pushStatus: Int,
    val pushDate: String,
    val sendDate: String,
    val uuid: String?
)
