/*
 * Carries one user's profile fields, counts and relationship flags; all are read-only except
 * isFollow, which can be reassigned.
 */
package com.mi20.xs.bean

/**
 * The introduce text and the four relationship flags are nullable, and schoolId is typed Any.
 */
data class FansBean(
    val avatar: String,
    val birthday: String,
    val certified: Int,
    val cityId: String,
    val cityName: String,
    val cover: String,
    val fansNum: Int,
    val followNum: Int,
    val id: Int,
    val introduce: String?,
    val isCare: Boolean?,
    var isFollow: Boolean?,
    val isFriend: Boolean?,
    val isInBlackList: Boolean?,
    val likeNum: Int,
    val mobile: String,
    val nickname: String,
    val realName: String,
    val schoolId: Any,
    val schoolName: String,
    val sex: Int,
    val userId: String,
    val vipLevel: Int,
    val xingSheId: String
)
