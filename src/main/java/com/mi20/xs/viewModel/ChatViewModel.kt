/*
 * Holds the chat state of the signed-in user for as long as its screen lives. At creation it loads
 * users and conversations from Room, starts collecting websocket messages, and connects when a
 * user id is set. Each incoming one-to-one message is stored and folded into its conversation row;
 * when its chat is not in front, it is also counted as unread and notified. Conversation writes go
 * through conversationMutex and end with refreshConversations, which republishes the list and the
 * id map. Message tips and in-progress counts come from the REST API on the main thread.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.mi20.xs.bean.MessageTip
import com.mi20.xs.database.ChatRepository
import com.mi20.xs.database.entity.Conversation
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.fw.bean.InProgressNumBean
import com.mi20.xs.helper.ActivityHelper
import com.mi20.xs.http.Api
import com.mi20.xs.im.BaseIMActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.ktx.launchIo
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.NotificationUtils
import com.mi20.xs.util.UserUtil
import com.mi20.xs.websocket.WebSocketService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * MainActivity's view model and the chat state of the signed-in user: it opens the chat websocket,
 * keeps every one-to-one message that goes through it in Room (ChatRepository) and the conversation
 * list, users, message tips and in-progress order counts as flows for the screens.
 */
class ChatViewModel : ViewModel() {

    /**
     * Created on first use, by whichever coroutine touches it first.
     */
    private val chatRepository by lazy { ChatRepository() }

    /** Serializes the conversation writes, which read the stored row before replacing it. */
    private val conversationMutex = Mutex()

    /**
     * The getter gets its own JVM name so it does not clash with getWebSocketservice below. The
     * socket URL takes the user id once, when this view model is built. Its scope joins
     * viewModelScope's job with Dispatchers.IO, so the socket's coroutines end when the view model
     * is cleared.
     */
    @get:JvmName("webSocketservice")
    val webSocketservice: WebSocketService = WebSocketService(
        "ws://www.live-api.example:8880/ws/chat?userId=${UserUtil.getUserId()}",
        CoroutineScope(viewModelScope.coroutineContext + Dispatchers.IO)
    )

    /**
     * Returns the same instance as the property.
     */
    fun getWebSocketservice(): WebSocketService = webSocketservice

    /**
     * Only refreshConversations and clearDatabase write this, and both set the list and the id map
     * together.
     */
    private val conversations = MutableStateFlow<List<Conversation>>(emptyList())
    val conversationStateFlow: StateFlow<List<Conversation>> = conversations.asStateFlow()

    private val conversationMap = MutableStateFlow<Map<String, Conversation>>(emptyMap())
    val conversationMapStateFlow: StateFlow<Map<String, Conversation>> = conversationMap.asStateFlow()

    private val users = MutableStateFlow<List<UserEntity>>(emptyList())
    val usersStateFlow: StateFlow<List<UserEntity>> = users.asStateFlow()

    /**
     * null until getTip succeeds; clearMessageTip does nothing while it stays null.
     */
    private val messageTip = MutableStateFlow<MessageTip?>(null)
    val messageTipSharedFlow: StateFlow<MessageTip?> = messageTip.asStateFlow()

    /**
     * Set on the main thread by getOrderNumInfo; a failed request leaves the previous value in
     * place.
     */
    private val orderNumBean = MutableLiveData<InProgressNumBean?>()

    init {
        // First publication of the stored users and conversations, before any socket message is
        // handled.
        launchIo {
            refreshUsers()
            refreshConversations()
        }
        viewModelScope.launch(Dispatchers.IO) {
            // Every message the socket emits goes through saveMessage. The collector lives until
            // viewModelScope is cancelled.
            webSocketservice.receivedMessageSharedFlow.collect { saveMessage(it) }
        }
        // With a blank user id the socket is left unconnected.
        if (UserUtil.getUserId().isNotBlank()) {
            webSocketservice.connect()
        }
    }

    fun getOrderNumBean(): LiveData<InProgressNumBean?> = orderNumBean

    /**
     * Recomputed on every list emission. For example, conversations with 2 and 3 unread give 5.
     */
    fun getAllUnReadCountSharedFlow(): Flow<Int> = conversationStateFlow.map { list -> list.sumOf { it.unreadCount } }

    /**
     * Reads the latest map snapshot, so a conversation that is not loaded yet counts as not
     * pinned.
     */
    fun getConversationTopStatus(conversationId: String): Boolean =
        conversationMap.value[conversationId]?.isPinned == true

    fun toggleConversationTopStatus(conversationId: String, callback: (Boolean) -> Unit) {
        launchIo {
            val changed = conversationMutex.withLock {
                // A null row count counts as 0, so the callback then receives false.
                val rows = chatRepository.toggleConversationTopStatus(conversationId) ?: 0
                // The refresh runs inside the lock and before the callback, so the flows already
                // show the new pin state when the callback runs.
                refreshConversations()
                rows > 0
            }
            withContext(Dispatchers.Main) { callback(changed) }
        }
    }

    /** Removes the conversation and its messages from Room, then runs callback on the main thread. */
    fun deleteConversation(conversationId: String, callback: () -> Unit) {
        launchIo {
            // Both deletions and the refresh run under the lock, so a concurrent
            // updateConversations sees either the old row or none.
            conversationMutex.withLock {
                chatRepository.deleteConversation(conversationId)
                chatRepository.clearMessageInConversation(conversationId)
                refreshConversations()
            }
            // The callback runs on the main thread only after the deletions and the refresh have
            // finished.
            withContext(Dispatchers.Main) { callback() }
        }
    }

    fun updateConversationUnReadStatus(conversationId: String) {
        launchIo {
            conversationMutex.withLock {
                // The republished rows carry whatever unread state the repository stored, and
                // getAllUnReadCountSharedFlow follows them.
                chatRepository.updateConversationMessagesToRead(conversationId)
                refreshConversations()
            }
        }
    }

    fun setAudioToRead(uuid: String) {
        // Runs outside the lock because it changes a message row, not a conversation row.
        launchIo { chatRepository.updateMessageContentToRead(uuid) }
    }

    fun insertNewFriend(user: UserEntity) {
        launchIo {
            chatRepository.insertUser(user)
            // Republishes so that usersStateFlow includes the new user.
            refreshUsers()
        }
    }

    /** Stores history fetched from the server and brings the conversation's last message up to date. */
    fun updateConversationFromMessages(messages: List<Message>) {
        launchIo {
            // Keeps conversationType 1 only, as saveMessage does. countUnread false adds no unread
            // for history. The stored preview is replaced only by a message at least as recent.
            val single = messages.filter { it.conversationType == 1 }
            chatRepository.insertMessages(single)
            updateConversations(single, countUnread = false)
        }
    }

    /** Empties Room on logout; it runs outside viewModelScope, which ends with the activity. */
    fun clearDatabase() {
        // The flows are emptied at once on the caller's thread, before the Room clear finishes.
        conversations.value = emptyList()
        conversationMap.value = emptyMap()
        users.value = emptyList()
        // A fresh scope, so the clear still runs after onCleared cancels viewModelScope; nothing
        // waits for it to end.
        CoroutineScope(Dispatchers.IO).launch { chatRepository.clearDatabase() }
    }

    fun getTip() {
        Api.getComApi().messageTip
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<MessageTip>() {
                override fun onSuccess(data: MessageTip?, msg: String) {
                    // A null body sets the tip to null, so clearMessageTip does nothing until the
                    // next successful call.
                    messageTip.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("getMessageTip failed: $code, $msg")
                }
            })
    }

    /** Zeroes the counters of the entries the user has opened; group covers the task and new-friend row. */
    fun clearMessageTip(like: Boolean = false, at: Boolean = false, comment: Boolean = false, group: Boolean = false) {
        val tip = messageTip.value ?: return
        // copy publishes a new value the StateFlow can emit. For example, like = true on likeNum 4
        // publishes the same tip with likeNum 0. A call that changes nothing produces an equal
        // value, and an equal value is not emitted.
        messageTip.value = tip.copy(
            likeNum = if (like) 0 else tip.likeNum,
            atNum = if (at) 0 else tip.atNum,
            commentNum = if (comment) 0 else tip.commentNum,
            newFriendNum = if (group) 0 else tip.newFriendNum,
            newFriendReplyNum = if (group) 0 else tip.newFriendReplyNum,
            newTaskApplyNum = if (group) 0 else tip.newTaskApplyNum
        )
    }

    fun getOrderNumInfo() {
        Api.getComApi().inProgressNum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<InProgressNumBean>() {
                override fun onSuccess(data: InProgressNumBean?, msg: String) {
                    // A null body clears the LiveData value.
                    orderNumBean.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("inProgressNum failed: $code, $msg")
                }
            })
    }

    /** Previews are local rows only, and group chats load their history from the server. */
    private suspend fun saveMessage(message: Message) {
        if (message.isPreviewMessage || message.conversationType != 1) return
        try {
            // The message row is written outside the lock; only the conversation fold below takes
            // it.
            chatRepository.insertMessage(message)
            // The message counts as unseen unless its own chat is in front and resumed. A message
            // for the open chat is neither counted nor notified.
            val unseen = openChat() != message.conversationId
            updateConversations(listOf(message), countUnread = unseen)
            // Only RECEIVED messages raise a notification; messages with another status still
            // update the conversation row.
            if (message.status == Message.RECEIVED && unseen) notify(message)
        } catch (e: Exception) {
            LogManager.e("save message failed: ${e.message}")
        }
    }

    private suspend fun updateConversations(messages: List<Message>, countUnread: Boolean) {
        if (messages.isEmpty()) return
        conversationMutex.withLock {
            // Read inside the lock, so a toggle or delete running at the same time cannot be
            // overwritten by a stale copy.
            val stored = chatRepository.getAllConversations().orEmpty().associateBy { it.conversationId }
            messages.groupBy { it.conversationId }.forEach { (conversationId, list) ->
                val last = list.maxBy { it.timestamp }
                // A conversation not yet stored starts from Conversation(conversationId) with that
                // class's defaults.
                val old = stored[conversationId] ?: Conversation(conversationId)
                // May ask the server when the user is not stored; a failed lookup keeps the old
                // title and avatar.
                val user = findUser(conversationId)
                // >= lets an equal timestamp replace the preview. For example, stored 1000 and
                // incoming 1000 rewrite lastMessage, while incoming 999 keeps it and only adds
                // unread.
                val newer = last.timestamp >= old.updatedTime
                // Counted per batch: three received messages and one sent add 3.
                val unread = if (countUnread) list.count { it.status == Message.RECEIVED } else 0
                chatRepository.insertConversation(
                    old.copy(
                        title = user?.username ?: old.title,
                        avatarUrl = user?.avatarUrl ?: old.avatarUrl,
                        lastMessage = if (newer) preview(last) else old.lastMessage,
                        updatedTime = if (newer) last.timestamp else old.updatedTime,
                        unreadCount = old.unreadCount + unread
                    )
                )
            }
            // Republishes inside the lock, so the flows never show a state between two rows of one
            // batch.
            refreshConversations()
        }
    }

    /** The conversation of the chat screen in front, if one is. */
    private fun openChat(): String? = (ActivityHelper.currentActivity as? BaseIMActivity<*>)
        ?.takeIf { it.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED) }?.conversationId

    /** A notification that opens the chat of an incoming message. */
    private suspend fun notify(message: Message) {
        // findUser runs before the switch to Main because it may make a blocking server call.
        // Without a user the notification has an empty name.
        val user = findUser(message.conversationId)
        withContext(Dispatchers.Main) {
            // The text is the same preview the conversation list shows.
            NotificationUtils.showIMNotification(
                StarApplication.getInstance(), "chat", message.conversationId, user?.avatarUrl,
                user?.username ?: "", preview(message)
            )
        }
    }

    /** The stored user, else the server's profile, which is then stored. */
    private suspend fun findUser(userId: String): UserEntity? {
        // Room first; the server is asked only when no row exists for this id.
        chatRepository.getUserById(userId)?.let { return it }
        return try {
            // toBlocking().first() blocks the calling thread until the Rx call answers, so this
            // must not run on the main thread.
            val response = Api.getComApi().getUserInfo(userId).toBlocking().first()
            val info = response.data
            // Any code other than 1, or a missing data body, gives null and stores nothing.
            if (response.code != 1 || info == null) return null
            // Stored and republished, so later lookups for this id stay local.
            UserEntity(userId, info.nickname, info.avatar).also {
                chatRepository.insertUser(it)
                refreshUsers()
            }
        } catch (e: Exception) {
            // Network and parse errors are logged and treated as an unknown user.
            LogManager.e("getUserInfo $userId failed: ${e.message}")
            null
        }
    }

    /**
     * Media types show a fixed bracketed placeholder, since their content is not readable text;
     * every other type shows content as it is.
     */
    private fun preview(message: Message): String = when (message.type) {
        Message.TYPE_IMAGE -> "[图片]"
        Message.TYPE_VIDEO -> "[视频]"
        Message.TYPE_AUDIO -> "[语音]"
        else -> message.content
    }

    private suspend fun refreshConversations() {
        val list = chatRepository.getAllConversations().orEmpty()
        // The map is set before the list, so a collector that reacts to the list finds every
        // listed id in the map.
        conversationMap.value = list.associateBy { it.conversationId }
        conversations.value = list
    }

    private suspend fun refreshUsers() {
        users.value = chatRepository.getAllUsers().orEmpty()
    }

    override fun onCleared() {
        super.onCleared()
        // Closes the socket; the scope passed to it ends with viewModelScope at the same time.
        webSocketservice.disconnect()
    }
}
