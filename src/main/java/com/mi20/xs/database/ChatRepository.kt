/*
 * Wraps the three DAOs of the shared ChatDatabase behind suspend functions, fetching the database
 * and each DAO lazily on first use. The database and every DAO are nullable because getDatabase
 * returns a nullable type, so each call goes through a safe call. If the DAO is absent, writes do
 * nothing, reads return null and hasUsers reports false. Marking a conversation read touches both
 * the message and conversation tables.
 */
package com.mi20.xs.database

import com.mi20.xs.database.entity.Conversation
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.main.application.StarApplication

class ChatRepository {
    private val chatDatabase: ChatDatabase? by lazy {
        ChatDatabase.getDatabase(StarApplication.instance)
    }


    /**
     * 会话表操作
     */
    private val conversationDao: ConversationDao? by lazy{
        chatDatabase?.conversationDao()
    }

    suspend fun getAllConversations(): MutableList<Conversation>? {
        return conversationDao?.getAllConversations()
    }

    suspend fun deleteConversation(conversationId: String)  {
        conversationDao?.deleteConversation(conversationId)
    }

    suspend fun insertAllConversation(cons: List<Conversation>)  {
        conversationDao?.insertConversations(cons)
    }

    suspend fun insertConversation(conversation: Conversation)  {
        conversationDao?.insertConversation(conversation)
    }

    suspend fun toggleConversationTopStatus(conversationId: String): Int?  {
        return conversationDao?.togglePinStatus(conversationId)
    }



    /**
     * 用户表操作
     */
    private val userDao: UserDao? by lazy{
        chatDatabase?.userDao()
    }

    suspend fun saveAllUsers(users: List<UserEntity>)  {
        userDao?.insertUsers(users)
    }

    suspend fun insertUser(userEntity: UserEntity)  {
        userDao?.insertUsers(userEntity)
    }

    suspend fun getAllUsers(): List<UserEntity>?  {
        return userDao?.getAllUsers()
    }

    suspend fun hasUsers(): Boolean  {
        // Returns false both for an empty user table and when the DAO is null.
        return userDao?.getFirstUser() != null // 高效查询 1 条用户数据
    }

    suspend fun getUserById(userId: String): UserEntity? {
        return userDao?.queryUserById(userId)
    }


    /**
     * 消息表操作
     */
    private  val messageDao: MessageDao? by lazy{
        chatDatabase?.messageDao()
    }

    suspend fun getMessagesInConversation(conversationId: String, pageSize: Int) : List<Message>? {
        return messageDao?.getLatestMessages(conversationId, pageSize)
    }

    /**
     * The argument order differs from the DAO: oldTs goes second, as the exclusive upper bound on
     * createAt. Passing the createAt of the oldest loaded message fetches the page just before it.
     */
    suspend fun getOldMessagesInConversation(conversationId: String, pageSize: Int, oldTs: Long)  : List<Message>? {
        return messageDao?.getOlderMessages(conversationId,oldTs, pageSize)
    }


    suspend fun insertMessage(message: Message) {
        messageDao?.insertMessage(message)
    }

    suspend fun insertMessages(messages: List<Message>) {
        messageDao?.insertMessages(messages)
    }

    suspend fun getAllMessage()  : List<Message>? {
        return messageDao?.getAllMessage()
    }

    /**
     * Runs two separate statements, message rows first, then the conversation's unreadCount is
     * reset to 0. If the DAO is null, neither runs.
     */
    suspend fun updateConversationMessagesToRead(conversationId: String) {
        // 更新 message 表中该 conversation 的信息已读
        messageDao?.updateMessagesToRead(conversationId)

        // 同时更新 conversation 表中的未读消息数量
        conversationDao?.markRead(conversationId)

    }

    suspend fun updateMessageContentToRead(uuid: String) {
        messageDao?.updateMessageContentToRead(uuid)
    }


    suspend fun clearMessageInConversation(conversationId: String) {
        messageDao?.deleteMessagesInConversation(conversationId)
    }



    suspend fun clearDatabase() {
        // clearAllTables empties every entity table but keeps the schema. Room refuses to run it
        // on the main thread.
        chatDatabase?.clearAllTables()
    }








}
