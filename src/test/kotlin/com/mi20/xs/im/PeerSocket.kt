/*
 * Shared helpers for the chat and IM tests. PeerSocket opens a second user's websocket to the stub
 * server's chat endpoint, turns every incoming frame into JSON and sends frames in the app's
 * format. The top-level functions empty the chat database between tests, check or close the app's
 * own chat connection, post forms as another user, and turn an IM callback into a wait that fails
 * the test on error.
 */
package com.mi20.xs.im

import com.mi20.xs.database.ChatRepository
import com.mi20.xs.idleUntil
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.websocket.WebSocketService
import com.tencent.imsdk.v2.V2TIMCallback
import java.util.UUID
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONObject

/** The second user of a chat: their own connection to the stand-in's chat websocket. */
class PeerSocket(userId: String) {
    /**
     * OkHttp's listener thread adds to this list while the test thread reads it, which is why the
     * list is thread-safe.
     */
    val frames = CopyOnWriteArrayList<JSONObject>()
    @Volatile var open = false
    private val socket: WebSocket = OkHttpClient().newWebSocket(
        Request.Builder().url("ws://www.live-api.example:8880/ws/chat?userId=$userId").build(),
        object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) { open = true }
            override fun onMessage(webSocket: WebSocket, text: String) { frames += JSONObject(text) }
        })

    /** Sends as the app does: {toUserId | groupId, type, content, conversationType, uuid}. */
    fun send(to: String, content: String, type: Int = 1, group: Boolean = false) {
        // The key and conversationType go together: a group frame gets groupId and 2, a direct
        // frame gets toUserId and 1. For example, send("g1", "hi", group = true) gives
        // {"groupId":"g1","type":1,"content":"hi","conversationType":2,"uuid":…}, with a new
        // random uuid each time.
        socket.send(JSONObject().put(if (group) "groupId" else "toUserId", to).put("type", type)
            .put("content", content).put("conversationType", if (group) 2 else 1)
            .put("uuid", UUID.randomUUID().toString()).toString())
    }

    /**
     * 1000 is the websocket normal-closure code.
     */
    fun close() = socket.close(1000, null)
}

/** Room outlives a test in the same sandbox: each chat test starts from an empty one. */
fun clearChatDatabase() = thread { runBlocking { ChatRepository().clearDatabase() } }.join()

/** Whether the app's own chat connection is up. */
fun appConnected() = MainActivity.getChatViewModel().get()?.webSocketservice?.connectionState?.value == WebSocketService.ConnectionState.Connected

/** Closes the app's chat connection, so that a finished test's app takes no later test's messages. */
fun closeAppSocket() {
    MainActivity.getChatViewModel().get()?.webSocketservice?.disconnect()
}

/** A form POST to the stand-in as another signed-in user (what their own app would send). */
fun asUser(token: String, path: String, vararg form: Pair<String, String>): String {
    val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
    val request = Request.Builder().url("http://www.live-api.example:8880/$path").header("token", token).post(body).build()
    // The call runs synchronously and returns the raw response body; use closes the response.
    return OkHttpClient().newCall(request).execute().use { it.body!!.string() }
}

/** Makes an IM call and idles until it succeeds; an error fails the test. */
fun done(block: (V2TIMCallback) -> Unit) {
    // ok flips only in onSuccess, idleUntil runs the looper until it does, and onError throws to
    // fail the test.
    var ok = false
    block(object : V2TIMCallback {
        override fun onSuccess() { ok = true }
        override fun onError(code: Int, desc: String?) = throw AssertionError(desc)
    })
    idleUntil { ok }
}
