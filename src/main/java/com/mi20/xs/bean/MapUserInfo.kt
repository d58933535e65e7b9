/*
 * Serializable user record whose id, userId, avatar and lastDate fields are all non-null.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class MapUserInfo(
    var id:Int,
    var userId:String,
    var avatar:String,
    var lastDate:String
):Serializable
