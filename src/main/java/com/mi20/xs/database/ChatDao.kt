/*
 * Declares Room access to the msg_bean table. It covers inserts, updates and deletes of MsgBean
 * rows, plus a Flow that re-emits the whole table ordered by timestamp each time it changes. It
 * also looks up the messages exchanged between two users.
 */
package com.mi20.xs.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.mi20.xs.bean.chat.MsgBean
import kotlinx.coroutines.flow.Flow

@Dao
interface ChatDao {

    @Insert
    suspend fun insertMsgs(messages: List<MsgBean>)

    @Insert
    suspend fun insertMsg(message: MsgBean)

    @Query("SELECT * FROM msg_bean ORDER BY timestamp")
    fun queryAllMsg() : Flow<List<MsgBean>>

    /**
     * Matches rows in either direction between the two ids, so both sides of the exchange come
     * back in one list ordered by timestamp. Swapping userId and curUserId returns the same rows.
     */
    @Query("SELECT * FROM msg_bean WHERE (sender_id = :userId AND receiver_id = :curUserId) OR (receiver_id = :userId AND sender_id = :curUserId) ORDER BY timestamp")
    suspend fun queryMsgWithUser(userId: String,curUserId: String) : List<MsgBean>

    @Query("DELETE from msg_bean")
    suspend fun clearAllMsgs()

    @Update
    suspend fun updateStatus(message: MsgBean)

    @Delete
    suspend fun deleteMsg(message: MsgBean)

    /**
     * Returns the number of deleted rows. A message between the user and themself matches both
     * conditions but is still deleted and counted once.
     */
    @Query("DELETE FROM msg_bean WHERE sender_id = :userId OR receiver_id = :userId")
    suspend fun deleteAllMessagesByUser(userId: String): Int

    @Query("DELETE FROM msg_bean WHERE receiver_id = :userId")
    suspend fun deleteMessagesByReceiver(userId: String): Int  // 删除发给该用户的消息

    // 删除由该用户发送的所有消息
    @Query("DELETE FROM msg_bean WHERE sender_id = :userId")
    suspend fun deleteMessagesBySender(userId: String): Int


}
