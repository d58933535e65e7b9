/*
 * Pairs a nullable Comment and CommentReply with an integer commentType.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class NewComment(
    val comment: Comment?,
    val commentReply: CommentReply?,
  val commentType: Int,
) : Serializable
