/*
 * Declares Room access to the conversation table. It covers REPLACE inserts, a list sorted for
 * display, deletion, and changes to the unread count and pin flag.
 */
package com.mi20.xs.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mi20.xs.database.entity.Conversation

/**
 * togglePinStatus returns the updated-row count, so 0 means no conversation had that id. A stored
 * isTop other than 0 or 1 also falls to the ELSE branch and becomes 0.
 */
@Dao
interface ConversationDao {
    // 插入会话列表
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversations(conversations: List<Conversation>)

    /**
     * REPLACE removes a row with a clashing key before inserting. An existing conversation's
     * unreadCount and isTop are therefore overwritten by the values on the passed object.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConversation(conversation: Conversation)

    // 获取所有会话（对应界面上的聊天列表），按照 isTop 降序、更新时间降序排列
    @Query("SELECT * FROM conversation ORDER BY isTop DESC, updatedTime DESC")
    suspend fun getAllConversations(): MutableList<Conversation>

    // 删除指定会话
    @Query("DELETE FROM conversation WHERE conversationId = :conversationId")
    suspend fun deleteConversation(conversationId: String)

    // 未读消息加1
    @Query("UPDATE conversation SET unreadCount = unreadCount + 1 WHERE conversationId = :conversationId")
    suspend fun incrementUnreadCount(conversationId: String)

    // 标记已读：设置未读消息数为 0
    @Query("UPDATE conversation SET unreadCount = 0 WHERE conversationId = :conversationId")
    suspend fun markRead(conversationId: String)

    // 切换置顶状态：如果当前为 0 则变为 1；如果为 1，则变为 0。
    // 返回受影响的行数（通常返回 1 表示成功）
    @Query("UPDATE conversation SET isTop = CASE WHEN isTop = 0 THEN 1 ELSE 0 END WHERE conversationId = :conversationId")
    suspend fun togglePinStatus(conversationId: String): Int
}
