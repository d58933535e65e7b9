/*
 * Holds one group message, naming a groupId instead of a recipient user; uuid may be null.
 */
package com.mi20.xs.bean.chat

import java.util.Date

data class GroupMsgBean(
    val id: Int,
    val groupId: Int,
    val fromUserId: String,
    val type: Int,
    val content: String,
    val sendDate: String,
    val createAt: Date,
    val updateAt: Date,
    val uuid: String?,
    val pushStatus: Int,
    val pushDate: String,
)
