/*
 * Serializable broadcast entry: poster id, nickname and avatar, plus broadcast id, content and
 * creation text.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class Broadcast(
        val id: Int,
        val userId: String,
        val nickname: String,
        val avatar: String,
        val broadcastId: Int,
        val broadcastContent: String,
        val createdAt: String
) : Serializable
