/*
 * Presents a Post as a PostItem. Each value is copied once at construction.
 */
package com.mi20.xs.common.adapter

import com.mi20.xs.bean.Post

/**
 * Post类型的适配器实现
 */
class PostItemAdapter(private val post: Post) : PostItem {
    override val itemId: Int = post.id
    override val userId: String? = post.userId
    /**
     * The nickname, and likewise the avatar, is null when the post has no postUserInfo.
     */
    override val nickname: String? = post.postUserInfo?.nickname
    override val avatar: String? = post.postUserInfo?.avatar
    override val content: String? = post.postContent
    override val postImages: String? = post.postImages
    /**
     * This is always null for Post; its images come through the postImages string.
     */
    override val imageUrl: String? = null
    override val video: String? = post.video
    override val videoCover: String? = post.videoCover
    override val likeNum: Int = post.postLikeNum
    override val isLiked: Boolean = post.isLike
    override val createTime: String? = post.createdAt
    override val type: Int = post.type
}
