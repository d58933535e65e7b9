// Backend stand-in: friends, friend requests and their messages, blacklist, special care and user search.
package com.mi20.xs.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

object ContactArea {
    fun register(r: Router) {
        r.post("user/getContactList") { c ->
            val me = c.user()
            val friends = me.friends.mapNotNull { c.store.user(it) }.map {
                obj(
                    "userId" to it.id, "xingSheId" to it.xingSheId, "nickname" to it.nickname, "avatar" to it.avatar,
                    "unReadNewFriendReplayCount" to 0, "specialType" to if (it.id in me.cares) 1 else 0
                )
            }
            obj("contactGroupMap" to listOf(obj("title" to "好友", "contactList" to friends)))
        }
        r.post("user/sendAddMessage") { c ->
            val me = c.user()
            val target = c.store.user(c.need("targetUserId")) ?: throw Fail(0, "用户不存在")
            if (target.id in me.friends) throw Fail(0, "你们已经是好友了")
            if (me.id in target.blacklist) throw Fail(0, "对方拒绝了你的请求")
            ask(c.store, me.id, target.id, c.need("message"))
            null
        }
        r.post("user/replyAddMessage") { c ->
            val me = c.user()
            val target = c.need("targetUserId")
            val request = request(c.store, me.id, target) ?: request(c.store, target, me.id) ?: throw Fail(0, "没有好友请求")
            say(request, me.id, target, c.need("message"))
            c.store.tip(target, "newFriendReplyNum")
            null
        }
        r.post("user/acceptNewFriend") { c ->
            val me = c.user()
            val target = c.store.user(c.need("targetUserId")) ?: throw Fail(0, "用户不存在")
            val request = request(c.store, target.id, me.id) ?: throw Fail(0, "没有好友请求")
            request.addProperty("status", 2)
            me.friends += target.id
            target.friends += me.id
            null
        }
        r.post("user/getContactNewFriendList") { c ->
            val me = c.user()
            val before = c.long("lastMessageTimeStamp") ?: Long.MAX_VALUE
            val rows = c.store.table("friend_requests").entries
                .filter { (id, it) -> id < before && (it.str("toUserId") == me.id || it.str("fromUserId") == me.id) }
                .sortedByDescending { it.key }.take(c.int("perPage") ?: 10)
            val list = rows.mapNotNull { (_, it) ->
                val incoming = it.str("toUserId") == me.id
                val other = c.store.user(it.str(if (incoming) "fromUserId" else "toUserId")!!) ?: return@mapNotNull null
                // 1 waits for my answer, 2 is a friend, 3 waits for theirs.
                val type = if (it.get("status").asInt == 2) 2 else if (incoming) 1 else 3
                contact(me, other, type).apply { add("messages", it.getAsJsonArray("messages")) }
            }
            me.tips.remove("newFriendNum")
            me.tips.remove("newFriendReplyNum")
            obj("list" to list, "lastMessageTimeStamp" to (rows.lastOrNull()?.key ?: 0))
        }
        r.post("user/addToBlackList") { c ->
            val me = c.user()
            val target = c.store.user(c.need("targetUserId")) ?: throw Fail(0, "用户不存在")
            me.blacklist += target.id
            null
        }
        r.post("user/deleteFromBlackList") { c ->
            if (!c.user().blacklist.remove(c.need("targetUserId"))) throw Fail(0, "不在黑名单中")
            null
        }
        r.get("user/getBlackList") { c ->
            val me = c.user()
            obj("list" to me.blacklist.mapNotNull { c.store.user(it) }.map { contact(me, it, 0) }, "maxId" to 0)
        }
        r.post("user/deleteFromFriendList") { c ->
            val me = c.user()
            val target = c.need("targetUserId")
            if (!me.friends.remove(target)) throw Fail(0, "不是好友")
            me.cares -= target
            c.store.user(target)?.let { it.friends -= me.id; it.cares -= me.id }
            c.store.table("friend_requests").values.removeIf {
                setOf(it.str("fromUserId"), it.str("toUserId")) == setOf(me.id, target)
            }
            null
        }
        r.post("user/makeCare") { c ->
            val me = c.user()
            val target = c.need("targetUserId")
            if (target !in me.friends) throw Fail(0, "不是好友")
            if (c.need("isCare").toBoolean()) me.cares += target else me.cares -= target
            null
        }
        r.post("search/userSearchByXingSheIdAndMobile") { c ->
            val me = c.user()
            val key = c.need("search")
            c.store.users.values.filter { it.xingSheId == key || it.mobile == key }
                .map { UserArea.info(c.store, it, me, null) }
        }
    }

    /** A friend request from one user to another (a repeated one brings the request up again), as sendAddMessage keeps it. */
    fun ask(store: Store, from: String, to: String, message: String) {
        val old = request(store, from, to)
        store.table("friend_requests").values.remove(old)
        val request = obj("fromUserId" to from, "toUserId" to to, "status" to 1)
        old?.get("messages")?.let { request.add("messages", it) }
        store.table("friend_requests")[store.nextId("friend_request")] = request
        say(request, from, to, message)
        store.tip(to, "newFriendNum")
    }

    private fun JsonObject.str(name: String): String? = get(name)?.takeIf { !it.isJsonNull }?.asString

    private fun request(store: Store, from: String, to: String) =
        store.table("friend_requests").values.find { it.str("fromUserId") == from && it.str("toUserId") == to }

    /** Appends a ContactMessage {targetUserId, userId, message, messageType}, newest first. */
    private fun say(request: JsonObject, from: String, to: String, text: String) {
        val messages = request.getAsJsonArray("messages") ?: JsonArray().also { request.add("messages", it) }
        val all = JsonArray()
        all.add(obj("targetUserId" to to, "userId" to from, "message" to text, "messageType" to 1))
        all.addAll(messages)
        request.add("messages", all)
    }

    private fun contact(me: Store.User, other: Store.User, type: Int) = obj(
        "xingSheId" to other.xingSheId, "userId" to other.id, "nickname" to other.nickname, "avatar" to other.avatar,
        "contactType" to type, "sex" to other.sex, "fansNum" to 0, "messages" to emptyList<Any>(),
        "vipLevel" to other.vipLevel, "certified" to other.certified,
        "specialType" to if (other.id in me.cares) 1 else 0, "unReadNewFriendReplayCount" to 0
    )
}
