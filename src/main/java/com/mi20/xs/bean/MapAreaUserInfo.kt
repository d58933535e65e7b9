/*
 * Holds one user's profile fields and last date as a serializable value object.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class MapAreaUserInfo(
    var id:Int,
    var userId:String,
    var nickname:String,
    var avatar:String,
    var introduce:String,
    var lastDate:String
):Serializable
