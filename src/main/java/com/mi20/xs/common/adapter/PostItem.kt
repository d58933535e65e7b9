/*
 * Gives one read-only shape for post data, which PostItemAdapter fills from Post and
 * PostInfoItemAdapter fills from PostInfo.
 */
package com.mi20.xs.common.adapter

/**
 * 通用的帖子数据接口
 * 用于统一Post和PostInfo的处理逻辑
 */
interface PostItem {
    val itemId: Int
    val userId: String?
    val nickname: String?
    val avatar: String?
    val content: String?
    val postImages: String?
    val imageUrl: String? // PostInfo用
    val video: String?
    val videoCover: String?
    val likeNum: Int
    val isLiked: Boolean
    val createTime: String?
    val type: Int
}
