// Backend stand-in: the likes, @-mentions and comments a user received (message/getMessageDetail), read from the post tables.
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import com.google.gson.JsonParser

object NoticeArea {
    private const val PAGE = 10

    fun register(r: Router) {
        r.get("message/getMessageDetail/{path}") { c ->
            val me = c.user()
            val path = c.need("path")
            val (items, tip) = when (path) {
                "likeList" -> likes(c, me) to "likeNum"
                "atList" -> comments(c, me).filter { mentions(it.second, me.id) }.mapNotNull { detail(c, me, it) } to "atNum"
                else -> comments(c, me).filter { it.first }.mapNotNull { detail(c, me, it) } to "commentNum"
            }
            val start = c.int("maxId") ?: 0
            val page = items.drop(start).take(PAGE)
            val unread = me.tips.remove(tip) ?: 0
            obj(path to page, "maxId" to start + page.size, tip to unread)
        }
    }

    private fun JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString

    /** Likes by others on my posts, the newest post first. */
    private fun likes(c: Call, me: Store.User) = c.store.table("posts").values.reversed()
        .filter { it.str("userId") == me.id }
        .flatMap { p -> PostArea.likes(c.store, PostArea.POST, p.get("id").asLong).filter { it != me.id }.map { p to it } }
        .mapNotNull { (p, who) ->
            val user = c.store.user(who) ?: return@mapNotNull null
            obj(
                "userInfo" to UserArea.info(c.store, user, me, null), "targetId" to p.get("id").asInt, "targetType" to 0,
                "messageContent" to "", "createdAt" to p.str("createdAt"),
                "post" to PostArea.post(c.store, p, me, c.token), "diary" to null, "commentId" to 0
            )
        }

    /** Others' comments, newest first, each with whether it answers me (on my post or my comment). */
    private fun comments(c: Call, me: Store.User): List<Pair<Boolean, JsonObject>> {
        val comments = c.store.table("comments")
        return comments.values.reversed().filter { it.str("userId") != me.id }.map { row ->
            val target = row.get("targetId").asLong
            val owner = if (row.get("commentType").asInt == PostArea.POST) c.store.table("posts")[target]?.str("userId")
            else comments[target]?.str("userId")
            (owner == me.id) to row
        }
    }

    private fun mentions(row: JsonObject, userId: String) = runCatching {
        JsonParser.parseString(row.str("content")).asJsonArray.any { it.asJsonObject.str("userId") == userId }
    }.getOrDefault(false)

    /** A comment on a post is targetType 0 (a reply goes to commentId); a reply to a comment is 2. */
    private fun detail(c: Call, me: Store.User, item: Pair<Boolean, JsonObject>): JsonObject? {
        val row = item.second
        val user = c.store.user(row.str("userId")!!) ?: return null
        val onPost = row.get("commentType").asInt == PostArea.POST
        val parent = if (onPost) null else c.store.table("comments")[row.get("targetId").asLong]
        val postId = if (onPost) row.get("targetId").asLong else parent?.takeIf { it.get("commentType").asInt == PostArea.POST }?.get("targetId")?.asLong
        val post = postId?.let { c.store.table("posts")[it] }
        return obj(
            "userInfo" to UserArea.info(c.store, user, me, null), "targetId" to row.get("targetId").asInt,
            "targetType" to if (onPost) 0 else 2, "messageContent" to row.str("content"), "createdAt" to row.str("createdAt"),
            "post" to post?.let { PostArea.post(c.store, it, me, c.token) }, "diary" to null, "commentId" to row.get("id").asInt
        )
    }
}
