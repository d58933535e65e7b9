/*
 * Keeps one OkHttp WebSocket chat connection and turns its traffic into Message objects. Outgoing
 * messages from the send helpers and upgradeMessage go into an unlimited channel, which a single
 * coroutine started in init drains in order. That coroutine writes each message to the socket and
 * re-queues it with a growing delay when the write is refused. Send results, previews and incoming
 * frames parsed from JSON are emitted on one shared flow, so observers see both directions through
 * receivedMessageSharedFlow. Connection state is published as a StateFlow, and connect must be
 * called before anything can go out. Failures and abnormal closes trigger up to maxReconnectCount
 * delayed reconnects, and a heartbeat runs while the socket is connected.
 */
package com.mi20.xs.websocket

import android.content.Context
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.MessageMapper
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.UserUtil
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.consumeAsFlow
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/**
 * The given scope also runs the queue consumer, the heartbeat and the reconnect coroutines, so
 * cancelling it stops all of them.
 */
class WebSocketService(
    private val url: String,
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO)
) {
    private var webSocket: WebSocket? = null
    /**
     * With unlimited capacity, send never suspends, and trySend in upgradeMessage succeeds while
     * the channel is open; the single consumer in init keeps enqueue order.
     */
    private val messageChannel by lazy { Channel<Message>(Channel.UNLIMITED) }
    /**
     * Created with no replay or buffer, so messages emitted while nobody collects are not kept for
     * later subscribers.
     */
    private val receivedMessageFlow = MutableSharedFlow<Message>()
    /** Previews sent and not yet replaced by upgradeMessage, by uuid. */
    private val previewMessages = ConcurrentHashMap<String, Message>()
    val receivedMessageSharedFlow: Flow<Message> = receivedMessageFlow.asSharedFlow()
    private val connectionStateFlow = MutableStateFlow(ConnectionState.Disconnected)
    val connectionState: StateFlow<ConnectionState> = connectionStateFlow.asStateFlow()

    /**
     * Read for every incoming one-to-one message, so a change of user is picked up without
     * rebuilding the service.
     */
    private val myUserId get() = UserUtil.getUserId()

    private var heartbeatJob: Job? = null
    /**
     * Reset to 0 in onOpen; scheduleReconnect increments it and stops scheduling once it reaches
     * maxReconnectCount.
     */
    private var reconnectCount = 0
    private var maxReconnectCount = 5

    /**
     * A read timeout of 0 disables it, so an idle socket is not closed for lack of traffic; OkHttp
     * also sends protocol pings every DEFAULT_HEARTBEAT_INTERVAL alongside the text heartbeat.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(0, TimeUnit.MILLISECONDS)
        .writeTimeout(30, TimeUnit.SECONDS).pingInterval(DEFAULT_HEARTBEAT_INTERVAL, TimeUnit.MILLISECONDS)
        .build()

    private var lastHeartbeatTime = System.currentTimeMillis()

    init {
        // This is the only consumer of messageChannel and runs for the life of scope, so a
        // re-queued retry lands behind anything enqueued in the meantime.
        scope.launch(Dispatchers.Default) {
            messageChannel.consumeAsFlow().collect { message ->
                sendMessage(message) // 自动按顺序处理
            }
        }
    }

    /**
     * The state check and the switch to Connecting are synchronized, so two concurrent callers,
     * such as a reconnect timer and the UI, cannot both open a socket.
     */
    @Synchronized
    fun connect() {
        if (connectionState.value == ConnectionState.Connected || connectionState.value == ConnectionState.Connecting) {
            return
        }
        connectionStateFlow.value = ConnectionState.Connecting
        val request = Request.Builder().url(url).build()
        LogManager.d("[websocket] connect $url")
        webSocket = client.newWebSocket(request, object : WebSocketListener() {
            // Clearing reconnectCount here gives each later outage a fresh budget of attempts,
            // with delays starting again at DEFAULT_RECONNECT_DELAY.
            override fun onOpen(webSocket: WebSocket, response: Response) {
                connectionStateFlow.value = ConnectionState.Connected
                LogManager.i("[websocket] on open ${connectionStateFlow.value}")
                reconnectCount = 0
                startHeartbeat()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // 更新心跳时间
                lastHeartbeatTime = System.currentTimeMillis()
                // A missing or mistyped field makes getInt or getString throw, so the whole frame
                // is dropped after printStackTrace; only sendDate has a fallback, the current
                // time, when parseTimestamp returns null.
                try {
                    val json = JSONObject(text)
                    val type = json.getInt("type")
                    val conversationType = json.getInt("conversationType")
                    val fromUserId = json.getString("fromUserId")
                    val timestamp =
                        MessageMapper.parseTimestamp(json.getString("sendDate")) ?: System.currentTimeMillis()
                    LogManager.i("[websocket] on message: $text timestamp: $timestamp ${connectionStateFlow.value}")
                    // conversationType 1 is keyed by the sender, with the current user as
                    // receiver; every other value is keyed by groupId, which is also stored as
                    // toUserId and groupId.
                    val message = if (conversationType == 1) {
                        Message(
                            uuid = json.getString("uuid"),
                            conversationId = fromUserId,
                            fromUserId = fromUserId,
                            toUserId = myUserId,
                            content = json.getString("content"),
                            type = type,
                            status = 4,
                            createAt = timestamp,
                            timestamp = timestamp,
                            contentRead = 0
                        )
                    } else {
                        Message(
                            uuid = json.getString("uuid"),
                            conversationId = json.getInt("groupId").toString(),
                            fromUserId = fromUserId,
                            toUserId = json.getInt("groupId").toString(),
                            fromUserNickName = json.getString("fromUserNickName"),
                            fromUserAvatar = json.getString("fromUserAvatar"),
                            content = json.getString("content"),
                            groupId = json.getInt("groupId").toString(),
                            conversationType = json.getInt("conversationType"),
                            type = type,
                            status = 4,
                            createAt = timestamp,
                            timestamp = timestamp,
                            contentRead = 0
                        )
                    }
                    // Emitting inside a launched coroutine keeps the OkHttp listener thread from
                    // suspending while collectors are slow.
                    scope.launch { receivedMessageFlow.emit(message) }
                } catch (e: Exception) {
                    e.printStackTrace()
                    scope.launch { }
                }
            }

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                connectionStateFlow.value = ConnectionState.Disconnected
                LogManager.i("[websocket] on closing: code:$code, reason: $reason ${connectionStateFlow.value}")
                stopHeartbeat()
                // Only an abnormal close reconnects; disconnect closes with 1000, so a deliberate
                // close stays down.
                if (code != 1000) { // 1000表示正常关闭
                    scheduleReconnect()
                }
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                connectionStateFlow.value = ConnectionState.Disconnected
                LogManager.i("[websocket] on closed: code:$code, reason: $reason ${connectionStateFlow.value}")
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                connectionStateFlow.value = ConnectionState.Disconnected
                LogManager.e("[websocket] on failure: throwable:${t.message}, reason: ${response?.message} ${connectionStateFlow.value}")
                stopHeartbeat()
                scheduleReconnect()
                if (reconnectCount < maxReconnectCount) scope.launch {
                    delay(DEFAULT_RECONNECT_DELAY)
                    connect()
                }
            }
        })
    }

    /**
     * Called only from the init consumer, so sends happen one at a time in queue order. Previews
     * are never written to the socket; they are only echoed to receivedMessageFlow for display.
     */
    private suspend fun sendMessage(message: Message) {
        if (message.isPreviewMessage) {
            // The flag is set on the copy explicitly, so collectors see a preview whatever copy()
            // carries over.
            val msg = message.copy()
            msg.isPreviewMessage = true
            receivedMessageFlow.emit(msg)
            return
        }
        val json = JSONObject()
        // Only one address field is written, chosen by conversationType; the local uuid goes along
        // with it, so the sent message keeps the identity used for previews and retries.
        if (message.conversationType == 1) {
            json.put("toUserId", message.toUserId)
        } else {
            json.put("groupId", message.groupId)
        }
        json.put("type", message.type)
        json.put("content", message.content)
        json.put("conversationType", message.conversationType)
        json.put("uuid", message.uuid)
        val msg = json.toString()
        LogManager.i("[websocket] sendMessage: ${msg} timestamp: ${message.timestamp} ${connectionStateFlow.value}")
        // A null socket or a false result from OkHttp's send, such as on a closing socket, is the
        // only path into the retry logic below.
        if (webSocket?.send(msg) == true) {
            message.status = 2
            // timestamp is refreshed on each retry, so createAt ends up as the time of the attempt
            // that succeeded.
            message.createAt = message.timestamp
            receivedMessageFlow.emit(message.copy())
        } else {
            // 发送失败，进入重发流程
            val duration = System.currentTimeMillis() - message.createAt // 统计从发送到当前的时间
            if (duration >= 60000) { // 超过一分钟，标记为失败
                message.status = 3
                message.extra = "发送失败"
                receivedMessageFlow.emit(message.copy())
            } else {
                // 根据重试时间动态计算delay
                message.status = 1
                // Only a failure within 500 ms of createAt emits the retrying copy, so collectors
                // get one update rather than one per retry.
                if (duration < 500) {
                    receivedMessageFlow.emit(message.copy())
                }
                // Worked delays: 300 ms gives 300 / 1000 = 0, so 500 ms; 4200 ms gives 4, so 1000
                // ms; 15000 ms gives 15, so 3000 ms.
                val delayTime = when {
                    duration / 1000 < 1 -> 500L
                    duration / 1000 < 10 -> 1000L
                    else -> 3000L
                }
                // The retry is re-queued from its own coroutine, so the consumer is not blocked
                // during the delay and other messages keep flowing.
                scope.launch(Dispatchers.Default) {
                    delay(delayTime)
                    message.timestamp = System.currentTimeMillis()
                    messageChannel.send(message) // 将消息重新加入队列
                }
            }
        }
    }

    suspend fun send(message: Message) {
        // Only previews still in the SENDING state are recorded for upgradeMessage, keyed by the
        // preview's uuid.
        if (message.isPreviewMessage && message.status == Message.SENDING) previewMessages[message.uuid] = message
        messageChannel.send(message)
    }

    /**
     * Replaces the preview named by msg.msgUuid, in order behind it: a failed preview (see
     * Message.promoteToErrorMessage) is only shown; an uploaded message goes out with the preview's
     * uuid, receiver, timestamp and local files and the uploaded content.
     */
    fun upgradeMessage(context: Context, msg: Message) {
        // The entry is removed before either branch runs, so each preview can be upgraded only
        // once, even when the incoming message is itself a preview.
        val preview = previewMessages.remove(msg.msgUuid ?: msg.uuid)
        if (msg.isPreviewMessage) {
            messageChannel.trySend(msg)
            return
        }
        if (preview == null) {
            LogManager.e("[websocket] upgradeMessage: no preview ${msg.msgUuid}")
            return
        }
        messageChannel.trySend(preview.copy(content = msg.content, createAt = System.currentTimeMillis()))
    }

    suspend fun sendText(toUserId: String, text: String) {
        LogManager.d("sendText to:$toUserId, text:$text")
        // The helpers pass type 1 for text, 2 for image, 3 for video and 4 for audio.
        send(Message.generateSendMessage(type = 1, conversationId = toUserId, content = text))
    }

    suspend fun sendGroupText(groupId: String, text: String) {
        LogManager.d("sendText to:$groupId, text:$text")
        send(Message.generateSendGroupMessage(type = 1, groupId = groupId, content = text))
    }

    suspend fun sendImage(toUserId: String, imageUrl: String, originImagePath: String) {
        LogManager.d("sendImage to:$toUserId, imgUrl:$imageUrl")
        send(Message.generateSendMessage(type = 2, conversationId = toUserId, content = imageUrl, originImagePath = originImagePath))
    }

    /**
     * Takes an existing preview and puts its copy straight on the queue, bypassing send, so
     * nothing is registered in previewMessages.
     */
    suspend fun sendImage(previewMessage: Message, imageUrl: String, originImagePath: String) {
        LogManager.d("sendImage to:${previewMessage.conversationId}, imgUrl:$imageUrl")
        val message = previewMessage.copy(
            content = imageUrl,
            createAt = System.currentTimeMillis(),
            originImagePath = originImagePath
        )
        // Clearing the flag makes sendMessage write this copy to the socket instead of only
        // echoing it.
        message.isPreviewMessage = false
        messageChannel.send(message)
    }

    suspend fun sendVideo(toUserId: String, videoUrl: String, originVideoPath: String, originCoverPath: String) {
        LogManager.d("sendVideo to:$toUserId, videoUrl:$videoUrl")
        send(
            Message.generateSendMessage(
                3,
                toUserId,
                videoUrl,
                originVideoPath,
                originCoverPath
            )
        )
    }

    /**
     * Works like the image variant; the cover path is stored as originImagePath.
     */
    suspend fun sendVideo(previewMessage: Message, videoUrl: String, originVideoPath: String, originCoverPath: String) {
        LogManager.d("send Prepare Video to:${previewMessage.toUserId}, videoUrl:$videoUrl")
        val message = previewMessage.copy(
            content = videoUrl,
            createAt = System.currentTimeMillis(),
            originVideoPath = originVideoPath,
            originImagePath = originCoverPath
        )
        message.isPreviewMessage = false
        messageChannel.send(message)
    }

    suspend fun sendAudio(toUserId: String, audioUrl: String, originSoundPath: String) {
        LogManager.d("sendAudio to:$toUserId, audioUrl:$audioUrl")
        send(
            Message.generateSendMessage(
                type = 4, conversationId = toUserId, content = audioUrl, originSoundPath = originSoundPath
            )
        )
    }

    suspend fun sendAudio(previewMessage: Message, audioUrl: String, originSoundPath: String) {
        LogManager.d("sendAudio to:${previewMessage.conversationId}, audioUrl:$audioUrl")
        val message = previewMessage.copy(
            content = audioUrl,
            createAt = System.currentTimeMillis(),
            originSoundPath = originSoundPath
        )
        message.isPreviewMessage = false
        messageChannel.send(message)
    }

    /**
     * Sets Disconnected at once rather than waiting for onClosed; close code 1000 keeps onClosing
     * from scheduling a reconnect.
     */
    fun disconnect() {
        webSocket?.close(1000, "正常关闭")
        connectionStateFlow.value = ConnectionState.Disconnected
    }

    private fun startHeartbeat() {
        LogManager.d("[websocket] startHeartbeat")
        heartbeatJob?.cancel()

        // The loop ends once the state leaves Connected; stopHeartbeat or the next startHeartbeat
        // cancels it, so only one loop runs at a time.
        heartbeatJob = scope.launch {
            while (isActive && connectionStateFlow.value == ConnectionState.Connected) {
                delay(DEFAULT_HEARTBEAT_INTERVAL)
                LogManager.d("[websocket] Sending heartbeat")
                // The result of send is ignored here.
                webSocket?.send("mx")
            }
        }
    }

    private fun stopHeartbeat() {
        heartbeatJob?.cancel()
    }

    private fun scheduleReconnect() {
        if (reconnectCount < maxReconnectCount) {
            // The delay doubles per attempt, capped at 8 times the base. Attempts 1 to 5 wait 5,
            // 10, 20, 40 and 40 seconds; attempt 5 shifts by min(4, 3) = 3, giving 5000 * 8 =
            // 40000 ms.
            reconnectCount++
            val delayTime = (DEFAULT_RECONNECT_DELAY * (1 shl (reconnectCount - 1).coerceAtMost(3)))
            LogManager.d("[websocket]Scheduling reconnect attempt $reconnectCount/$maxReconnectCount in ${delayTime}ms")

            scope.launch {
                delay(delayTime)
                connect()
            }
        } else {
            LogManager.e("Max reconnect attempts reached")
        }
    }

    enum class ConnectionState {
        Connected, Connecting, Disconnected, Reconnecting
    }

    companion object {
        /**
         * Used both as the OkHttp ping interval and as the text heartbeat period.
         */
        private const val DEFAULT_HEARTBEAT_INTERVAL = 7 * 1000L // 毫秒
        private const val DEFAULT_HEARTBEAT_TIMEOUT = 5 * 1000L
        /**
         * The base reconnect delay, which scheduleReconnect multiplies by up to 8.
         */
        private const val DEFAULT_RECONNECT_DELAY = 5 * 1000L
    }
}
