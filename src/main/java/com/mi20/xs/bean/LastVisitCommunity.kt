/*
 * Immutable holder of a community's id, name and avatar string.
 */
package com.mi20.xs.bean

data class LastVisitCommunity(
    val id: Int,
    val communityName: String,
    val communityAvatar: String,
)
