/*
 * Describes one named location with longitude and latitude stored as strings, an integer userNum
 * and a nullable MapUserInfo list.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class MapChildBean(
    var id:Int,
    var name:String,
    var lon:String,
    var lat:String,
    var userNum:Int,
    var userList:List<MapUserInfo>?
):Serializable
