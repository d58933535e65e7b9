/*
 * Presents a PostInfo as a PostItem. Each value is copied once at construction, so later changes
 * to the PostInfo do not show through.
 */
package com.mi20.xs.common.adapter

import com.mi20.xs.bean.PostInfo

class PostInfoItemAdapter(private val postInfo: PostInfo) : PostItem {
    override val itemId: Int = postInfo.id
    override val userId: String? = postInfo.userId
    override val nickname: String? = postInfo.nickname
    override val avatar: String? = postInfo.avatar
    override val content: String? = postInfo.content
    /**
     * This is always null for PostInfo; its single image comes through imageUrl instead.
     */
    override val postImages: String? = null
    override val imageUrl: String? = postInfo.imageUrl
    override val video: String? = postInfo.video
    override val videoCover: String? = postInfo.videoCover
    override val likeNum: Int = postInfo.likeNum
    /**
     * isLike is numeric: any value above 0 counts as liked, and 0 or below as not liked.
     */
    override val isLiked: Boolean = postInfo.isLike > 0
    override val createTime: String? = postInfo.createTime
    override val type: Int = postInfo.type
}
