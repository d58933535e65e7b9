/*
 * Declares Room access to the message table, filtered by conversation and paged by createAt.
 * getLatestMessages gives the first page. getOlderMessages and getNewerMessages take a boundary
 * createAt and return the next page before or after it. All three return newest first, so pages
 * join the list in one order.
 */
package com.mi20.xs.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.mi20.xs.database.entity.Message

/**
 * updateMessagesToRead skips rows already at contentRead 1, so its returned count covers only the
 * rows newly marked read.
 */
@Dao
interface MessageDao {

    // 插入单条消息，冲突时用 REPLACE 覆盖
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessage(message: Message): Long
    // 批量插入
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMessages(messages: List<Message>): List<Long>

    /**
     * Ascending, oldest first, unlike the three paged queries below.
     */
    @Query("SELECT * FROM message WHERE conversationId = :conversationId ORDER BY createAt ASC")
    suspend fun getMessagesByConversation(conversationId: String): List<Message>

    /**
     * The first page is the pageSize rows with the largest createAt, newest first. ChatRepository
     * passes pageSize straight through.
     */
    @Query("SELECT * FROM message WHERE conversationId = :conversationId ORDER BY createAt DESC LIMIT :pageSize")
    suspend fun getLatestMessages(conversationId: String, pageSize: Int): List<Message>

    /**
     * The bound is strict, so rows sharing the boundary's createAt are skipped. For example, with
     * rows at 10, 20, 20, 30 and lastTimestamp 20, only the row at 10 is returned.
     */
    @Query("""
    SELECT * FROM message 
    WHERE conversationId = :conversationId AND createAt < :lastTimestamp
    ORDER BY createAt DESC 
    LIMIT :pageSize
""")
    suspend fun getOlderMessages(conversationId: String, lastTimestamp: Long, pageSize: Int): List<Message>

    /**
     * Returns the pageSize oldest rows after firstTimestamp. E.g. 10 newer rows with pageSize 5
     * gives the 5 just after firstTimestamp, newest first.
     */
    @Query("""
    SELECT * FROM (
    SELECT * FROM message 
    WHERE conversationId = :conversationId AND createAt > :firstTimestamp
    ORDER BY createAt ASC 
    LIMIT :pageSize
    ) ORDER BY createAt DESC
""")
    suspend fun getNewerMessages(conversationId: String, firstTimestamp: Long, pageSize: Int): List<Message>

    // 更新已读消息
    @Query("UPDATE message SET contentRead = 1 WHERE conversationId = :conversationId AND contentRead = 0")
    suspend fun updateMessagesToRead(conversationId: String): Int

    // 标记内容已读消息
    @Query("UPDATE message SET contentRead = 1 WHERE uuid = :uuid")
    suspend fun updateMessageContentToRead(uuid: String): Int


    // 删除指定会话的所有消息
    @Query("DELETE FROM message WHERE conversationId = :conversationId")
    suspend fun deleteMessagesInConversation(conversationId: String)

    /**
     * Loads every message of every conversation with no ordering.
     */
    @Query("SELECT * FROM message")
    suspend fun getAllMessage(): List<Message>




}
