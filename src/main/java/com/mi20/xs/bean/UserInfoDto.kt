/*
 * Carries one user's profile fields, counters and relationship flags as an immutable value that
 * Java serialization can write and read.
 */
package com.mi20.xs.bean

import java.io.Serializable

/**
 * Every property has a default, so a no-argument instance is empty: blank strings, zeros and
 * false.
 */
data class UserInfoDto(
    val birthday: String = "",
    val xingSheId: String = "",
    val fansNum: Int = 0,
    val isInBlackList: Boolean = false,
    val sex: Int = 0,
    val mobile: String = "",
    val avatar: String = "",
    val cityId: String = "",
    val userId: String = "",
    val likeNum: Int = 0,
    val cover: String = "",
    val isFollow: Boolean = false,
    val vipLevel: Int = 0,
    val followNum: Int = 0,
    val cityName: String = "",
    val nickname: String = "",
    val isFriend: Boolean = false,
    val isCare: Boolean = false,
    val certified: Int = 0,
    val id: Int = 0
) : Serializable
