/*
 * Serializable diary detail; userInfoDto has no default and must always be given, while isLike and
 * the like, comment and browse counts are reassignable.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class DiaryTagDetailInfo(
    val images: String="",
    var isLike: Boolean=false,
    val tagId: Int=0,
    val musicUrl: String="",
    val tagName: String="",
    val userId: String="",
    val content: String="",
    var likeNum: Int=0,
    var commentNum: Int=0,//评论数
    val userInfoDto: UserInfoDto,
    val createdAt: String="",
    val id: Int=0,

    var browseNum:Int=0
) : Serializable
