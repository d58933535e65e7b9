/*
 * Describes one community with display fields, join and visit counts, and optional top content and
 * group ids; only isJoin can change in place.
 */
package com.mi20.xs.bean

data class Community(
    val id: Int,
    val communityBackground: String,
    val communityName: String,
    val communityAvatar: String,
    val communityCategory: String,
    val communityJoinNum: Int,
    val communityVisitNum: Int,
    val communityMonthVisitNum: Int,
    val communityNotice: String,
    val communityTopContent: String?,
    val groupIds: String?,
    var isJoin: Boolean
)
