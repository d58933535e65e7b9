/*
 * Models one chat message as a row in the Room table "message", with status and type stored as the
 * integer codes in the companion object. The factory functions build outgoing messages with a
 * random UUID, the current user as sender, SENDING status and the current time. The preview
 * variants also set the non-persisted isPreviewMessage flag. isReceive depends on the numeric
 * order of the status codes. usefulOriginPath and isOriginUseful return the local media file of an
 * outgoing audio, video or image message only while that file still exists.
 */
package com.mi20.xs.database.entity

import android.content.Context
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.mi20.xs.util.UserUtil
import java.io.File
import java.io.Serializable
import java.util.UUID

@Entity(tableName = "message")
data class Message(@PrimaryKey val uuid: String, val conversationId: String, val toUserId: String, val fromUserId: String,
                   var content: String, val type: Int, var status: Int,
                   var timestamp: Long, var createAt: Long, var extra: String? = null,
                   var messageId: Int = 0, var contentRead: Int = 1,
                   var originImagePath: String? = null, var originVideoPath: String? = null,
                   var originSoundPath: String? = null, var groupId: String? = null,
                   var conversationType: Int = 1, var fromUserNickName: String? = null,
                   var fromUserAvatar: String? = null): Serializable {

    // not real message, just using for display
    @Ignore
    var isPreviewMessage: Boolean = false

    // uuid of the preview row that this uploaded or failed media message replaces
    @Ignore
    var msgUuid: String? = null

    /**
     * A failed copy of a preview, shown in its place and never sent; null for other messages.
     */
    fun promoteToErrorMessage(context: Context): Message? {
        if (!isPreviewMessage) return null
        // copy() keeps the same uuid but drops the @Ignore fields back to their defaults. The next
        // line therefore restores isPreviewMessage, while msgUuid stays null. extra gets a fixed
        // failure text.
        val message = copy(status = FAILED, extra = "发送失败")
        message.isPreviewMessage = true
        return message
    }

    val isReceive: Boolean get() {
        // Relies on the two incoming codes being the largest. RECEIVED (4) and READED (5) return
        // true, while SENDING (1), SENT (2) and FAILED (3) return false.
        return status >= RECEIVED
    }

    fun isUnRead(): Boolean {
        // Only RECEIVED counts as unread; READED and every outgoing code return false.
        return status == RECEIVED
    }

    fun setRead() {
        // Changes this object only; the stored row keeps its old status until it is written again.
        status = READED
    }


    val usefulOriginPath: String? get() {
        // An incoming message never yields a local path, even when one of the origin fields is
        // filled.
        if (isReceive) return null

        // Picks the path field that matches type. TYPE_TEXT, TYPE_ORDER and any unknown code leave
        // the getter at once with null.
        val originPath = when (type) {
            TYPE_AUDIO -> this.originSoundPath
            TYPE_VIDEO -> this.originVideoPath
            TYPE_IMAGE -> this.originImagePath
            else -> return null
        }

        // Rejects a null or empty path and a file that is gone. File.exists() hits the file system
        // on every read of this property.
        if (originPath == null || originPath.isEmpty() || !File(originPath).exists()) return null

        return originPath
    }

    /**
     * Same checks as usefulOriginPath, so this equals usefulOriginPath != null; keep the
     * two in step.
     */
    fun isOriginUseful(): Boolean {
        if (isReceive) return false

        val originPath = when (type) {
            TYPE_AUDIO -> this.originSoundPath
            TYPE_VIDEO -> this.originVideoPath
            TYPE_IMAGE -> this.originImagePath
            else -> return false
        }

        // The same three rejections as in usefulOriginPath, negated into a Boolean.
        return !(originPath == null || originPath.isEmpty() || !File(originPath).exists())
    }



    companion object {

        /**
         * Status codes. isReceive tests status >= RECEIVED, so RECEIVED and READED must stay the
         * two highest values. The type codes that follow are matched in usefulOriginPath and
         * isOriginUseful.
         */
        const val SENDING = 1
        const val SENT = 2
        const val FAILED = 3
        const val RECEIVED = 4
        const val READED = 5
        const val TYPE_TEXT = 1
        const val TYPE_IMAGE = 2
        const val TYPE_VIDEO = 3
        const val TYPE_AUDIO = 4
        const val TYPE_ORDER = 5


        fun generateSendMessage(type: Int, conversationId: String, content: String,
                                originVideoPath: String? = null, originImagePath: String? = null,
                                originSoundPath: String? = null): Message {
            val uuid = UUID.randomUUID().toString()
            val fromUserId = UserUtil.getUserId()
            val timestamp = System.currentTimeMillis()
            val createAt = System.currentTimeMillis()
            // toUserId is also set to conversationId, so in a one-to-one chat the conversation id
            // names the recipient. timestamp and createAt come from two separate clock reads, so
            // they can differ by a millisecond. conversationType keeps its default of 1.
            return Message(uuid, conversationId, conversationId,
                    fromUserId, content, type, SENDING,
                    timestamp, createAt, originImagePath = originImagePath,
                    originVideoPath = originVideoPath,
                    originSoundPath = originSoundPath)
        }

        fun generateSendOrderMessage(type: Int, conversationId: String, content: String,
                                originVideoPath: String? = null, originImagePath: String? = null,
                                originSoundPath: String? = null): Message {
            val uuid = UUID.randomUUID().toString()
            val fromUserId = UserUtil.getUserId()
            val timestamp = System.currentTimeMillis()
            val createAt = System.currentTimeMillis()
            // Builds exactly what generateSendMessage builds. type is passed through as given
            // rather than forced to TYPE_ORDER.
            return Message(uuid, conversationId, conversationId,
                    fromUserId, content, type, SENDING,
                    timestamp, createAt, originImagePath = originImagePath,
                    originVideoPath = originVideoPath,
                    originSoundPath = originSoundPath)
        }


        fun generatePreviewVideoMessage(conversationId: String, originVideoPath: String?,
                                        originImagePath: String?): Message {
            // Content is empty, and both the video path and the image path are kept on the
            // preview.
            val message = generateSendMessage(TYPE_VIDEO, conversationId, "", originVideoPath, originImagePath)
            message.isPreviewMessage = true
            return message
        }


        fun generatePreviewAudioMessage(conversationId: String, originSoundPath: String?): Message {
            // Passes the sound path by name, so the video and image paths stay null.
            val message = generateSendMessage(TYPE_AUDIO, conversationId, "", originSoundPath=originSoundPath)
            message.isPreviewMessage = true
            return message
        }


        fun generatePreviewImageMessage(conversationId: String, originImagePath: String?): Message {
            val message = generateSendMessage(TYPE_IMAGE, conversationId, "", originImagePath=originImagePath)
            message.isPreviewMessage = true
            return message
        }


        fun generateSendGroupMessage(type: Int, groupId: String, content: String,
                                originVideoPath: String? = null, originImagePath: String? = null,
                                originSoundPath: String? = null): Message {
            val uuid = UUID.randomUUID().toString()
            val fromUserId = UserUtil.getUserId()
            val timestamp = System.currentTimeMillis()
            val createAt = System.currentTimeMillis()
            // groupId fills conversationId, toUserId and groupId, and conversationType is 2
            // instead of the one-to-one default of 1.
            return Message(uuid, groupId, groupId,
                    fromUserId, content, type, SENDING,
                    timestamp, createAt, originImagePath = originImagePath,
                    originVideoPath = originVideoPath,
                    originSoundPath = originSoundPath, groupId = groupId, conversationType = 2)
        }

        fun generatePreviewGroupVideoMessage(groupId: String, originVideoPath: String?,
                                             originImagePath: String?): Message {
            // Group counterpart of generatePreviewVideoMessage, with empty content and both media
            // paths kept.
            val message = generateSendGroupMessage(TYPE_VIDEO, groupId, "", originVideoPath, originImagePath)
            message.isPreviewMessage = true
            return message
        }


        fun generatePreviewGroupAudioMessage(groupId: String, originSoundPath: String?): Message {
            val message = generateSendGroupMessage(TYPE_AUDIO, groupId, "", originSoundPath=originSoundPath)
            message.isPreviewMessage = true
            return message
        }


        fun generatePreviewGroupImageMessage(groupId: String, originImagePath: String?): Message {
            val message = generateSendGroupMessage(TYPE_IMAGE, groupId, "", originImagePath=originImagePath)
            message.isPreviewMessage = true
            return message
        }


        /**
         * Gives the same result as generateSendMessage(TYPE_TEXT, conversationId, text): every
         * media path is null and conversationType is 1.
         */
        fun Text(conversationId: String, text: String): Message {
            val uuid = UUID.randomUUID().toString()
            val fromUserId = UserUtil.getUserId()
            val timestamp = System.currentTimeMillis()
            val createAt = System.currentTimeMillis()
            return Message(uuid, conversationId, conversationId,
                    fromUserId, text, TYPE_TEXT, SENDING, timestamp, createAt)
        }
    }
}
