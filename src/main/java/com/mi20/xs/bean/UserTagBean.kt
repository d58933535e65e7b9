/*
 * Links one tag, by id and name, to a user id as a serializable value.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class UserTagBean(val userId: String,val tagId:String,val tagName:String):Serializable
