package com.mi20.xs.bean

import java.io.Serializable

/** The first comment shown under a post: "userName:commentContent", hidden when isEmpty. */
data class PostFirstComment(
    val userName: String,
    val commentContent: String,
    val isEmpty: Boolean = false
) : Serializable
