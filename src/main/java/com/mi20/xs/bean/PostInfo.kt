/*
 * Holds one post's author, text and media fields; only likeNum and isLike can change, and it
 * supports Java serialization.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class PostInfo(
    val id: Int,
    val userId: String,
    val nickname: String,
    val avatar: String,
    var likeNum: Int,
    val content: String?,
    val imageUrl: String?,
    val video: String?,
    val videoCover: String?,
    var isLike: Int,
    val type: Int,
    val createTime: String?
) : Serializable
