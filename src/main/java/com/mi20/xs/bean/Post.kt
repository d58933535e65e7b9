package com.mi20.xs.bean

import java.io.Serializable

/**
 * A post (type 0) or diary entry (type 1) in a feed. postImages is the server's comma-separated
 * image list; images is the split list the screens fill from it. postUserInfo is the author.
 */
data class Post(
    val id: Int,
    val userName: String,
    val avatarRes: Int,
    val desc: String,
    val location: String,
    val time: String,
    var isLike: Boolean,
    var postLikeNum: Int,
    val communityName: String?,
    val communityAvatar: String?,
    val updatedAt: String,
    val postDisappear: Int,
    val createdAt: String,
    val postUserInfo: UserInfo,
    val communityId: Int?,
    val postCommentList: ArrayList<Comment>,
    var postCommentNum: Int,
    val postContent: String,
    val browseNum: Int,
    val postImages: String,
    var images: ArrayList<String>,
    val postTitle: String,
    val userId: String,
    val video: String?,
    val videoCover: String?,
    val type: Int = 0,
    val tagName: String? = null
) : Serializable
