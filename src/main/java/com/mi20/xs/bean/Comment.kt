/*
 * Serializable comment record with its author's UserInfo; the like count, like flag and creation
 * time can change, while the other fields are fixed.
 */
package com.mi20.xs.bean

import java.io.Serializable

/**
 * Java serialization of a Comment succeeds only if its UserInfo is also Serializable.
 */
data class Comment(
    val id: Int,
    val commentContent: String,
    var commentLikeNum: Int,
    val commentReplyNum: Int,
    val commentType: Int,
    val targetId: Int,
    val userId: String,
    var isLike: Boolean,
    val commentUserInfo: UserInfo,
    var createdAt: String
) : Serializable
