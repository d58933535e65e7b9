/*
 * Holds one reply to a comment as a Serializable value, with its author and the user replied to;
 * the like count, like flag and creation time can change in place.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class CommentReply(
    val id: Int,
    val commentContent: String,
    var commentLikeNum: Int,
    val commentReplyNum: Int,
    val commentType: Int,
    val targetId: Int,
    val userId: String,
    var isLike: Boolean,
    val commentUserInfo: UserInfo,
    val isReplyReply: Boolean,
    val replyReplyUserInfo: UserInfo,
    var createdAt: String
):Serializable
