// Backend stand-in: the chat websocket (relay between users' connections), chat history pages, the community chatrooms and dismissing IM groups.
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.imsdk.v2.IMServerApi
import java.time.Instant
import java.util.UUID
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener

object ChatArea {
    /** The open chat connection of each user. */
    private val sockets = HashMap<String, MutableList<WebSocket>>()

    /** Ends every chat connection normally (code 1000, so no app comes back), for a reset. */
    fun closeAll() = synchronized(StubServer.store) {
        sockets.values.flatten().forEach { it.close(1000, "reset") }
        sockets.clear()
    }

    fun register(r: Router) {
        r.ws("ws/chat") { c -> connection(c.store, c.need("userId").also { c.store.user(it) ?: throw Fail(100, "no such user") }) }
        r.post("im/getConversationList") { c ->
            val me = c.user().id
            val peer = c.need("conversationUserId")
            page(c, "im_messages") {
                (it.str("fromUserId") == me && it.str("toUserId") == peer) ||
                    (it.str("fromUserId") == peer && it.str("toUserId") == me)
            }
        }
        r.post("im/getGroupMessageList") { c ->
            c.user()
            val group = c.need("groupId")
            page(c, "im_group_messages") { it.str("groupId") == group }
        }
        r.post("im/enterMeeting") { c ->
            enter(c.store, c.need("groupId"), c.user().id)
            obj("enterSuccess" to true)
        }
        r.post("im/exitMeeting") { c ->
            val me = c.user().id
            val group = c.need("groupId")
            val left = c.store.table("im_meetings").values.removeIf { it.str("groupId") == group && it.str("userId") == me }
            obj("enterSuccess" to left)
        }
        r.post("im/dismissGroup") { c ->
            IMServerApi.destroyGroup(c.user().id, c.need("groupId"))?.let { throw Fail(0, it) }
            1
        }
        r.post("im/getGroupUserSize") { c ->
            c.user()
            members(c.store, c.need("groupId")).size
        }
    }

    /** Puts a user in a community chatroom, as enterMeeting does. */
    fun enter(store: Store, group: String, userId: String) {
        val members = store.table("im_meetings")
        if (members.values.none { it.str("groupId") == group && it.str("userId") == userId }) {
            members[store.nextId("im_meeting")] = obj("groupId" to group, "userId" to userId)
        }
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun members(store: Store, group: String) =
        store.table("im_meetings").values.filter { it.str("groupId") == group }.mapNotNull { it.str("userId") }

    /** Newest first, pageSize rows older than nextReqMessageID; the cursor handed back is the oldest row's id. */
    private fun page(c: Call, table: String, filter: (JsonObject) -> Boolean): JsonObject {
        val cursor = c.long("nextReqMessageID")?.takeIf { it > 0 } ?: Long.MAX_VALUE
        val size = c.int("pageSize") ?: 20
        val rows = c.store.table(table).filter { it.key < cursor && filter(it.value) }.entries
            .sortedByDescending { it.key }.take(size)
        return obj("messages" to rows.map { it.value }, "nextReqMessageID" to (rows.lastOrNull()?.key ?: 0))
    }

    private fun connection(store: Store, userId: String) = object : WebSocketListener() {
        /** One connection per user: a newer one closes the older normally (code 1000, so it does not come back). */
        override fun onOpen(webSocket: WebSocket, response: Response) {
            synchronized(store) {
                sockets.remove(userId)?.forEach { it.close(1000, "replaced") }
                sockets[userId] = arrayListOf(webSocket)
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            if (text == "mx") return // heartbeat
            synchronized(store) { relay(store, userId, text) }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            synchronized(store) { sockets[userId]?.remove(webSocket) }
            webSocket.close(code, null)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            synchronized(store) { sockets[userId]?.remove(webSocket) }
        }
    }

    /** Keeps a frame {toUserId | groupId, type, content, conversationType, uuid} and hands it to the receivers' connections. */
    private fun relay(store: Store, from: String, text: String) {
        val frame = JsonParser.parseString(text).asJsonObject
        val sender = store.user(from) ?: return
        if (frame.get("conversationType").asInt == 1) {
            val to = frame.str("toUserId") ?: return
            // A receiver who blocked the sender keeps nothing of it.
            if (from in (store.user(to)?.blacklist ?: return)) return
            direct(store, from, to, frame.get("type").asInt, frame.str("content"), frame.str("uuid"))
        } else {
            val now = stamp()
            val out = obj(
                "type" to frame.get("type").asInt, "conversationType" to frame.get("conversationType").asInt,
                "fromUserId" to from, "sendDate" to now, "uuid" to frame.str("uuid"), "content" to frame.str("content")
            )
            val group = frame.str("groupId") ?: return
            out.addProperty("groupId", group.toInt())
            out.addProperty("fromUserNickName", sender.nickname)
            out.addProperty("fromUserAvatar", sender.avatar)
            val id = store.nextId("im_group_message")
            store.table("im_group_messages")[id] = obj(
                "id" to id, "groupId" to group.toInt(), "fromUserId" to from, "type" to frame.get("type").asInt,
                "content" to frame.str("content"), "sendDate" to now, "uuid" to frame.str("uuid"),
                "pushStatus" to 1, "pushDate" to now
            )
            members(store, group).filter { it != from }.forEach { deliver(it, out.toString()) }
        }
    }

    /** Keeps a one-to-one message in the history and hands it to the receiver's connection. */
    private fun direct(store: Store, from: String, to: String, type: Int, content: String?, uuid: String?) {
        val now = stamp()
        val id = store.nextId("im_message")
        val row = obj(
            "id" to id, "fromUserId" to from, "toUserId" to to, "content" to content,
            "type" to type, "pushStatus" to 0, "pushDate" to now, "sendDate" to now, "uuid" to uuid
        )
        store.table("im_messages")[id] = row
        val out = obj("type" to type, "conversationType" to 1, "fromUserId" to from, "sendDate" to now, "uuid" to uuid, "content" to content)
        if (deliver(to, out.toString())) row.addProperty("pushStatus", 1)
    }

    /** An order notice (type 5) from [from] to [to] in their chat: what changed on the order, and [from]'s phone. */
    fun orderNotice(store: Store, from: String, to: String, what: String) {
        val phone = store.user(from)?.mobile ?: return
        direct(store, from, to, 5, "$what，对方电话$phone", UUID.randomUUID().toString())
    }

    private var lastStamp = 0L

    /** Send times as ISO-8601 instants in milliseconds, strictly rising so that history keeps its order. */
    private fun stamp(): String {
        lastStamp = maxOf(System.currentTimeMillis(), lastStamp + 1)
        return Instant.ofEpochMilli(lastStamp).toString()
    }

    /** True when some open connection of the user took the frame. */
    private fun deliver(userId: String, text: String): Boolean =
        sockets[userId].orEmpty().map { it.send(text) }.any { it }
}
