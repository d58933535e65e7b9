/*
 * Room maps the seven constructor fields to columns of the conversation table. isPinned and
 * lastUpdated have no backing field, so they only read isTop and updatedTime.
 */
package com.mi20.xs.database.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * One row of the chat list. isTop is 1 for a pinned conversation, 0 otherwise; updatedTime is the
 * time in ms of its latest message.
 */
@Entity(tableName = "conversation")
data class Conversation(
    @PrimaryKey val conversationId: String,
    var title: String? = null,
    var avatarUrl: String? = null,
    var lastMessage: String? = null,
    var updatedTime: Long = 0,
    var unreadCount: Int = 0,
    var isTop: Int = 0
) : Serializable {
    /**
     * Any isTop other than 1 reads as unpinned.
     */
    val isPinned: Boolean
        get() = isTop == 1

    val lastUpdated: Long
        get() = updatedTime
}
