/*
 * Serializable holder that pairs a mutable list of UserInfo with an endTime number.
 */
package com.mi20.xs.bean

import java.io.Serializable
import java.util.ArrayList

data class UserData(
    val users: ArrayList<UserInfo>,
    var endTime:Long) : Serializable
