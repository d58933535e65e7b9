/*
 * Serializable record linking a user's message text to a target, an optional post or diary, and a
 * comment.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class MessageDetail(
	val userInfo: UserInfo,
	val targetId: Int,
	val targetType: Int,
	val messageContent: String,
	var createdAt: String,
	val post: Post?,
	val diary: DiaryContentBean?,
	val commentId: Int
):Serializable
