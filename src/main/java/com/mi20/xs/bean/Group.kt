/*
 * Describes a group with its community name, avatar and online count, and implements Serializable.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class Group(
    val communityName: String,
    val communityAvatar: String,
    val groupId: String,
    val groupName: String,
    val onLineNum: Int
) : Serializable
