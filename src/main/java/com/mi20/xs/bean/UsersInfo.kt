/*
 * Pairs a UserInfo list with a reassignable endTime Long as one serializable value.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class UsersInfo(
    val posts: ArrayList<UserInfo>,
    var endTime: Long
) : Serializable
