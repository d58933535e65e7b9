// Backend stand-in: posts and their feeds, likes, comments, follows, reports and the broadcast wall.
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import java.time.LocalDateTime

object PostArea {
    const val POST = 0
    const val DIARY = 1
    const val COMMENT = 2 // likeType / commentType of a comment or a reply

    fun register(r: Router) {
        r.post("post/addPost") { c ->
            val u = c.user()
            val content = c.param("postContent") ?: ""
            val images = c.param("postImages") ?: ""
            if (content.isBlank() && images.isBlank() && c.param("video").isNullOrBlank()) throw Fail(0, "请输入内容！")
            val id = c.store.nextId("post")
            c.store.table("posts")[id] = obj(
                "id" to id, "userId" to u.id, "content" to content, "images" to images,
                "video" to c.param("video")?.takeIf { it.isNotBlank() }, "videoCover" to c.param("videoCover"),
                "communityId" to (c.int("communityId") ?: 0), "postDisappear" to (c.int("postDisappear") ?: 0),
                "createdAt" to now()
            )
            RewardArea.grant(u, RewardArea.PUBLISH, 100)
            null
        }
        r.post("post/deletePost") { c ->
            val u = c.user()
            val id = c.need("postId").toLong()
            val p = c.store.table("posts")[id] ?: throw Fail(0, "帖子不存在")
            if (p.str("userId") != u.id) throw Fail(0, "只能删除自己的帖子")
            c.store.table("posts").remove(id)
            null
        }
        r.post("post/postDetail") { c ->
            val viewer = c.user()
            val p = c.store.table("posts")[c.need("postId").toLong()] ?: throw Fail(0, "帖子不存在")
            post(c.store, p, viewer, c.token)
        }
        r.post("content/timeContentList") { c -> feed(c) { true } }
        r.post("content/friendContentList") { c -> val u = c.user(); feed(c) { it in u.friends } }
        r.post("content/followContentList") { c -> val u = c.user(); feed(c) { it in u.follows } }
        r.post("post/myPostList") { c ->
            val u = c.user()
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            posts(c.store).filter { it.str("userId") == u.id }.drop((page - 1) * PAGE).take(PAGE)
                .map { post(c.store, it, u, c.token) }
        }
        // The hot list: most liked first, posts of one community when communityId is given.
        r.post("post/hotPostList") { c ->
            val viewer = c.user()
            val community = c.int("communityId")?.takeIf { it > 0 }
            val list = posts(c.store).filter { community == null || it.get("communityId").asInt == community }
                .sortedByDescending { likes(c.store, POST, it.id()).size }
            obj("posts" to list.map { post(c.store, it, viewer, c.token) }, "startTime" to 0, "endTime" to 0)
        }
        // userPostList (by targetUserId) and communityPostList (by communityId), older than maxId.
        for (path in listOf("userPostList", "communityPostList")) r.post("post/$path") { c ->
            val viewer = c.user()
            val maxId = c.long("maxId")
            val list = posts(c.store).filter { p ->
                (if (path == "userPostList") p.str("userId") == c.need("targetUserId")
                else p.get("communityId").asInt == c.int("communityId")) && (maxId == null || maxId <= 0 || p.id() < maxId)
            }.take(PAGE)
            obj("postDtos" to list.map { post(c.store, it, viewer, c.token) }, "maxId" to (list.lastOrNull()?.id() ?: 0))
        }
        // The hot grid: posts and diaries, most liked first.
        r.get("content/postDiaryList") { c ->
            val viewer = c.user()
            val size = c.int("pageSize") ?: 8
            val all = posts(c.store).map { POST to it } + c.store.table("diaries").values.reversed().map { DIARY to it }
            val list = all.sortedByDescending { (type, r) -> likes(c.store, type, r.id()).size }.take(size).map { (type, it) ->
                val author = c.store.user(it.str("userId"))
                val likes = likes(c.store, type, it.id())
                obj(
                    "id" to it.id(), "userId" to it.str("userId"), "nickname" to author?.nickname, "avatar" to author?.avatar,
                    "likeNum" to likes.size, "content" to it.str("content"),
                    "imageUrl" to it.str("images").substringBefore(','), "video" to it.strOrNull("video"),
                    "videoCover" to it.strOrNull("videoCover"), "isLike" to if (viewer.id in likes) 1 else 0,
                    "type" to type, "createTime" to it.str("createdAt")
                )
            }
            obj("list" to list)
        }
        for (path in listOf("like", "dislike")) r.post("interact/$path") { c ->
            val u = c.user()
            val type = c.int("likeType") ?: POST
            val target = c.need("targetId").toLong()
            if (path == "like") {
                if (!setLike(c.store, type, target, u.id, true)) throw Fail(0, "已点赞")
                c.store.user(c.param("targetUserId") ?: "")?.let { it.likeNum++; c.store.tip(it.id, "likeNum") }
            } else {
                if (!setLike(c.store, type, target, u.id, false)) throw Fail(0, "未点赞")
                c.store.user(c.param("targetUserId") ?: "")?.let { it.likeNum = maxOf(0, it.likeNum - 1) }
            }
            null
        }
        r.post("interact/follow") { c ->
            val u = c.user()
            val target = c.store.user(c.need("targetUserId")) ?: throw Fail(0, "用户不存在")
            if (target === u) throw Fail(0, "不能关注自己")
            u.follows += target.id
            null
        }
        r.post("interact/unFollow") { c ->
            c.user().follows -= c.need("targetUserId")
            null
        }
        r.post("interact/addComment") { c -> addComment(c, c.user()) }
        r.post("interact/commentList") { c ->
            val u = c.user()
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            val per = c.int("perPage") ?: 10
            comments(c.store, c.int("commentType") ?: POST, c.need("targetId").toLong())
                .drop((page - 1) * per).take(per).map { comment(c.store, it, u, c.token) }
        }
        r.post("interact/commentReplyList") { c ->
            val u = c.user()
            val start = c.int("startRecord") ?: 0
            val per = c.int("perPage") ?: 10
            comments(c.store, COMMENT, c.need("targetId").toLong()).drop(start).take(per)
                .map { reply(c.store, it, u, c.token) }
        }
        r.post("interact/createReport") { c ->
            val u = c.user()
            val label = c.need("reportLabel")
            val id = c.store.nextId("report")
            c.store.table("reports")[id] = obj(
                "id" to id, "userId" to u.id, "targetId" to c.need("targetId").toLong(),
                "reportType" to c.int("reportType"), "reportLabel" to label,
                "reportDetail" to c.param("reportDetail"), "reportImages" to c.param("reportImages")
            )
            null
        }
        // A user page's tab counts (UserHomeActivity, MineFragment): tasks and services published, diaries, collections.
        r.get("user/statistics") { c ->
            val viewer = c.user()
            val who = c.param("targetUserId")?.takeIf { it.isNotBlank() } ?: viewer.id
            fun count(table: String, field: String) = c.store.table(table).values.count { it.str(field) == who }
            val collects = listOf(TaskArea.TASKS, ServeArea.SERVICES).sumOf { t ->
                c.store.table(t).values.count { r -> r.getAsJsonArray("collectors")?.any { it.asString == who } == true }
            }
            obj(
                "taskCount" to count(TaskArea.TASKS, "publisherId"), "serviceCount" to count(ServeArea.SERVICES, "publisherId"),
                "collectCount" to collects, "diaryNum" to count("diaries", "userId")
            )
        }
        // Users to @-mention in a comment: nicknames holding name, startRecord on, perPage at a time.
        r.post("user/getUserList") { c ->
            val viewer = c.user()
            val name = c.param("name") ?: ""
            c.store.users.values.filter { it !== viewer && it.nickname.contains(name) }
                .drop(c.int("startRecord") ?: 0).take(c.int("perPage") ?: 20).map { UserArea.info(c.store, it, viewer, null) }
        }
        // The Mine tab's badge: the user's tasks (as applicant or publisher) and service orders (as buyer or seller) in progress.
        r.get("user/inProgressNum") { c ->
            val u = c.user()
            val tasks = c.store.table(TaskArea.APPLICATIONS).values.count {
                it.get("status")?.asInt == 2 && (it.str("applicantId") == u.id || TaskArea.task(c.store, it.str("taskId"))?.str("publisherId") == u.id)
            }
            val services = c.store.table(ServeArea.ORDERS).values.count {
                it.get("status")?.asInt == 5 && (it.str("buyerId") == u.id || it.str("providerId") == u.id)
            }
            obj("serviceInProgressNum" to services, "taskInProgressNum" to tasks)
        }
        r.post("broadcast/addBroadcast") { c ->
            val u = c.user()
            val text = c.need("broadcastContent")
            val id = c.store.nextId("broadcast")
            c.store.table("broadcasts")[id] = obj("id" to id, "userId" to u.id, "content" to text, "createdAt" to now())
            broadcast(c.store, c.store.table("broadcasts")[id]!!)
        }
        // Newest first, perPage at a time, older than maxId; maxId of the answer is the oldest one sent.
        r.get("broadcast/broadcastList") { c ->
            c.user()
            val maxId = c.long("maxId")
            val list = c.store.table("broadcasts").values.reversed()
                .filter { maxId == null || maxId <= 0 || it.id() < maxId }.take(c.int("perPage") ?: 8)
            obj("broadcasts" to list.map { broadcast(c.store, it) }, "maxId" to (list.lastOrNull()?.id() ?: 0))
        }
    }

    private const val PAGE = 10

    private fun addComment(c: Call, u: Store.User): JsonObject {
        val type = c.int("commentType") ?: POST
        val target = c.need("targetId").toLong()
        val text = c.need("commentContent")
        if (type == POST && c.store.table("posts")[target] == null) throw Fail(0, "帖子不存在")
        if (type == COMMENT && c.store.table("comments")[target] == null) throw Fail(0, "评论不存在")
        val id = c.store.nextId("comment")
        val row = obj(
            "id" to id, "commentType" to type, "targetId" to target, "userId" to u.id, "content" to text,
            "replyReplyUserId" to c.param("replyReplyUserId")?.takeIf { it.isNotBlank() }, "createdAt" to now()
        )
        c.store.table("comments")[id] = row
        c.param("targetUserId")?.takeIf { it != u.id }?.let { c.store.tip(it, "commentNum") }
        RewardArea.grant(u, RewardArea.COMMENT, 50)
        return if (type == COMMENT) obj("comment" to null, "commentReply" to reply(c.store, row, u, c.token), "commentType" to type)
        else obj("comment" to comment(c.store, row, u, c.token), "commentReply" to null, "commentType" to type)
    }

    private fun now() = LocalDateTime.now().format(Store.TIME)
    private fun JsonObject.id() = get("id").asLong
    private fun JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""
    private fun JsonObject.strOrNull(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString

    /** Posts, newest first. */
    private fun posts(s: Store) = s.table("posts").values.reversed()

    /** The user ids that like a target of a type (0 post, 1 diary, 2 comment). */
    fun likes(s: Store, type: Int, id: Long): Set<String> =
        s.table("likes")[type * 1_000_000_000L + id]?.getAsJsonArray("users")?.map { it.asString }?.toSet() ?: emptySet()

    /** Adds or removes a like; false when there was nothing to change. */
    private fun setLike(s: Store, type: Int, id: Long, userId: String, on: Boolean): Boolean {
        val row = s.table("likes").getOrPut(type * 1_000_000_000L + id) { obj("users" to emptyList<String>()) }
        val users = row.getAsJsonArray("users")
        val at = users.indexOfFirst { it.asString == userId }
        if (on == (at >= 0)) return false
        if (on) users.add(userId) else users.remove(at)
        return true
    }

    /** Comments (type 0/1) on a target, or replies (type 2) to a comment, oldest first. */
    private fun comments(s: Store, type: Int, target: Long) =
        s.table("comments").values.filter { it.get("commentType").asInt == type && it.get("targetId").asLong == target }

    /**
     * The feed (ContentVo list) of the posts and diaries whose author passes [author], newest first, older than
     * maxPostId / maxDiaryId; each cursor comes back as the oldest of its kind sent (absent when none was sent).
     */
    private fun feed(c: Call, author: (String) -> Boolean): JsonObject {
        val viewer = c.user()
        val maxPost = c.long("maxPostId")
        val maxDiary = c.long("maxDiaryId")
        val per = c.int("perPage") ?: 10
        val list = (posts(c.store).filter { author(it.str("userId")) && (maxPost == null || it.id() < maxPost) }.map { POST to it } +
            c.store.table("diaries").values.filter { author(it.str("userId")) && (maxDiary == null || it.id() < maxDiary) }.map { DIARY to it })
            .sortedByDescending { (_, r) -> r.str("createdAt") }.take(per)
        val items = list.map { (type, p) ->
            val community = if (type == POST) community(c.store, p) else null
            val likes = likes(c.store, type, p.id())
            obj(
                "id" to p.id(), "userId" to p.str("userId"), "communityId" to p.get("communityId")?.asInt,
                "communityName" to community?.first, "communityAvatar" to community?.second,
                "tagId" to p.get("tagId")?.asInt, "tagName" to p.get("tagId")?.let { t -> c.store.table("diaryTags")[t.asLong]?.strOrNull("tagName") },
                "images" to p.str("images"), "video" to p.strOrNull("video"), "videoCover" to p.strOrNull("videoCover"),
                "content" to p.str("content"), "commentNum" to comments(c.store, type, p.id()).size,
                "likeNum" to likes.size, "isLike" to (viewer.id in likes),
                "type" to type, "createdAt" to p.str("createdAt"), "userInfo" to author(c.store, p.str("userId"), viewer, c.token)
            )
        }
        return obj(
            "contentVoList" to items, "maxPostId" to list.lastOrNull { it.first == POST }?.second?.id(),
            "maxDiaryId" to list.lastOrNull { it.first == DIARY }?.second?.id()
        )
    }

    private fun author(s: Store, id: String, viewer: Store.User, token: String?) =
        s.user(id)?.let { UserArea.info(s, it, viewer, token) } ?: obj("userId" to id, "nickname" to "已注销", "token" to "")

    /** Name and avatar of the post's community, when the communities table holds it. */
    private fun community(s: Store, p: JsonObject): Pair<String, String>? {
        val id = p.get("communityId").asLong.takeIf { it > 0 } ?: return null
        val row = s.table("communities")[id] ?: return null
        return (row.strOrNull("communityName") ?: "") to (row.strOrNull("communityAvatar") ?: row.strOrNull("avatar") ?: "")
    }

    /** A post as the app's Post bean, with its first comments. */
    fun post(s: Store, p: JsonObject, viewer: Store.User, token: String?): JsonObject {
        val author = s.user(p.str("userId"))
        val community = community(s, p)
        val comments = comments(s, POST, p.id())
        return obj(
            "id" to p.id(), "userName" to (author?.nickname ?: ""), "avatarRes" to 0, "desc" to "", "location" to "",
            "time" to p.str("createdAt"), "isLike" to (viewer.id in likes(s, POST, p.id())),
            "postLikeNum" to likes(s, POST, p.id()).size, "communityName" to community?.first,
            "communityAvatar" to community?.second, "updatedAt" to p.str("createdAt"),
            "postDisappear" to p.get("postDisappear").asInt, "createdAt" to p.str("createdAt"),
            "postUserInfo" to author(s, p.str("userId"), viewer, token), "communityId" to p.get("communityId").asInt,
            "postCommentList" to comments.take(3).map { comment(s, it, viewer, token) },
            "postCommentNum" to comments.size, "postContent" to p.str("content"), "browseNum" to 0,
            "postImages" to p.str("images"), "images" to emptyList<String>(), "postTitle" to "",
            "userId" to p.str("userId"), "video" to p.strOrNull("video"), "videoCover" to p.strOrNull("videoCover"), "type" to POST
        )
    }

    private fun comment(s: Store, row: JsonObject, viewer: Store.User, token: String?) = obj(
        "id" to row.id(), "commentContent" to row.str("content"), "commentLikeNum" to likes(s, COMMENT, row.id()).size,
        "commentReplyNum" to comments(s, COMMENT, row.id()).size, "commentType" to row.get("commentType").asInt,
        "targetId" to row.get("targetId").asLong, "userId" to row.str("userId"),
        "isLike" to (viewer.id in likes(s, COMMENT, row.id())),
        "commentUserInfo" to author(s, row.str("userId"), viewer, token), "createdAt" to row.str("createdAt")
    )

    private fun reply(s: Store, row: JsonObject, viewer: Store.User, token: String?): JsonObject {
        val to = row.strOrNull("replyReplyUserId")
        return comment(s, row, viewer, token).apply {
            addProperty("isReplyReply", to != null)
            add("replyReplyUserInfo", if (to != null) author(s, to, viewer, token) else null)
        }
    }

    private fun broadcast(s: Store, b: JsonObject): JsonObject {
        val u = s.user(b.str("userId"))
        return obj(
            "id" to b.id(), "broadcastId" to b.id(), "userId" to b.str("userId"), "nickname" to u?.nickname,
            "avatar" to u?.avatar, "broadcastContent" to b.str("content"), "createdAt" to b.str("createdAt")
        )
    }
}
