/*
 * Carries a post's new like state and count; postType defaults to 0.
 */
package com.mi20.xs.bean

data class PostLikeUpdateEvent(val postId: Int, val isLiked: Boolean, val likeCount: Int, val postType: Int = 0)
