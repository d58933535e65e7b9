// Backend stand-in: diaries (tags, publishing, lists by tag and user, details, browse counts, deletion).
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import java.time.LocalDateTime

/** Likes (likeType 1) and comments (commentType 1) on diaries go through PostArea's interact endpoints. */
object DiaryArea {
    const val DIARY = 1
    private const val PAGE = 5

    fun register(r: Router) {
        r.post("diary/tagList") { c ->
            c.user()
            val per = c.int("perPage") ?: 100
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            tags(c.store).drop((page - 1) * per).take(per).map { obj("id" to it.str("id"), "tagName" to it.str("tagName")) }
        }
        r.post("diary/addDiary") { c ->
            val u = c.user()
            val tag = c.store.table("diaryTags")[c.need("tagId").toLong()] ?: throw Fail(0, "请选择标签")
            val content = c.param("content") ?: ""
            val images = c.param("images") ?: ""
            if (content.isBlank() && images.isBlank()) throw Fail(0, "请输入内容")
            val id = c.store.nextId("diary")
            c.store.table("diaries")[id] = obj(
                "id" to id, "userId" to u.id, "tagId" to tag.str("id").toInt(), "content" to content, "images" to images,
                "musicUrl" to (c.param("musicUrl") ?: ""), "createdAt" to LocalDateTime.now().format(Store.TIME),
                "time" to System.currentTimeMillis(), "browseNum" to 0
            )
            u.diaryNum++
            RewardArea.grant(u, RewardArea.PUBLISH, 100)
            null
        }
        r.post("diary/diaryDetail") { c -> diary(c, row(c.store, c.need("diaryId"))) }
        r.post("diary/addDiaryBrowseNum") { c ->
            c.user()
            val d = row(c.store, c.need("diaryId"))
            d.addProperty("browseNum", d.get("browseNum").asInt + 1)
            d.get("browseNum").asString
        }
        r.post("diary/delete") { c ->
            val u = c.user()
            val d = row(c.store, c.need("id"))
            if (d.str("userId") != u.id) throw Fail(0, "只能删除自己的日记")
            c.store.table("diaries").remove(d.get("id").asLong)
            u.diaryNum = maxOf(0, u.diaryNum - 1)
            null
        }
        // A tag's diaries by time: newest first, PAGE at a time below maxId.
        r.post("diary/recommendDiaryList") { c ->
            c.user()
            val tag = c.need("tagId").toInt()
            val maxId = c.long("maxId")
            val list = diaries(c.store).filter { it.get("tagId").asInt == tag && (maxId == null || maxId <= 0 || it.id() < maxId) }
                .take(c.int("perPage") ?: PAGE)
            obj("diaryDtoList" to list.map { diary(c, it) }, "maxId" to (list.lastOrNull()?.id() ?: 0))
        }
        // A tag's hot diaries: the next PAGE written before endTime (ms), most liked first; startTime is the next cursor.
        r.post("diary/hotList") { c ->
            c.user()
            val tag = c.need("tagId").toInt()
            val end = c.long("endTime") ?: Long.MAX_VALUE
            val page = diaries(c.store).filter { it.get("tagId").asInt == tag && it.get("time").asLong < end }.take(PAGE)
            obj("hotList" to page.sortedByDescending { PostArea.likes(c.store, DIARY, it.id()).size }.map { diary(c, it) },
                "startTime" to (page.lastOrNull()?.get("time")?.asLong ?: 0))
        }
        r.post("diary/myDiaryList") { c ->
            val u = c.user()
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            diaries(c.store).filter { it.str("userId") == u.id }.drop((page - 1) * 10).take(10).map { diary(c, it) }
        }
        // Another user's diaries, newest first, perPage at a time below maxId (or by page when given).
        r.post("diary/userDiaryList") { c ->
            c.user()
            val target = c.need("targetUserId")
            val maxId = c.long("maxId")
            val per = c.int("perPage") ?: 10
            val page = c.int("page")
            val all = diaries(c.store).filter { it.str("userId") == target }
            if (page != null) return@post all.drop((page - 1).coerceAtLeast(0) * per).take(per).map { diary(c, it) }
            val list = all.filter { maxId == null || maxId <= 0 || it.id() < maxId }.take(per)
            obj("diaryDtoList" to list.map { diary(c, it) }, "maxId" to (list.lastOrNull()?.id() ?: 0))
        }
    }

    /** Adds a diary tag (tags are the server's own content); returns its id. */
    fun addTag(s: Store, name: String): Long = synchronized(s) {
        val id = s.nextId("diaryTag")
        s.table("diaryTags")[id] = obj("id" to id.toString(), "tagName" to name)
        id
    }

    private fun JsonObject.id() = get("id").asLong
    private fun JsonObject.str(k: String) = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""

    /** A server without tags starts with a few. */
    private fun tags(s: Store) = s.table("diaryTags").also { t ->
        if (t.isEmpty()) listOf("日常", "心情", "美食", "旅行", "学习", "运动").forEach { addTag(s, it) }
    }.values

    private fun diaries(s: Store) = s.table("diaries").values.reversed()
    private fun row(s: Store, id: String) = s.table("diaries")[id.toLong()] ?: throw Fail(0, "日记不存在")

    /** DiaryTagDetailInfo as the caller sees it. */
    private fun diary(c: Call, d: JsonObject): JsonObject {
        val viewer = c.user()
        val likes = PostArea.likes(c.store, DIARY, d.id())
        val author = c.store.user(d.str("userId"))
        val tag = tags(c.store).find { it.str("id") == d.get("tagId").asString }
        val comments = c.store.table("comments").values.count { it.get("commentType").asInt == DIARY && it.get("targetId").asLong == d.id() }
        return obj(
            "images" to d.str("images"), "isLike" to (viewer.id in likes), "tagId" to d.get("tagId").asInt,
            "musicUrl" to d.str("musicUrl"), "tagName" to tag?.str("tagName"), "userId" to d.str("userId"),
            "content" to d.str("content"), "likeNum" to likes.size, "commentNum" to comments,
            "userInfoDto" to (author?.let { UserArea.info(c.store, it, viewer, c.token).apply { addProperty("id", it.id.toInt()) } }
                ?: obj("userId" to d.str("userId"))),
            "createdAt" to d.str("createdAt"), "id" to d.id(), "browseNum" to d.get("browseNum").asInt
        )
    }
}
