// Backend stand-in: the Mine tab's endpoints (fans and followed lists, the paged block list, certification, feedback, recruit posts).
package com.mi20.xs.stub.server

import java.security.MessageDigest
import java.time.LocalDateTime

/**
 * Certification state lives in store.table("realName") keyed by the user id as a Long ({certifiedLevel, status,
 * certifying} plus the submitted fields); feedback in table("feedback"); recruit posts (written by the operators)
 * in table("recruit"). The ID-card reader is a plain stand-in: it knows a photo only when table("idCardOcr") holds
 * a row for the SHA-256 of its bytes (as field "sha256") with the printed fields.
 */
object MineArea {
    const val PAGE = 20

    fun register(r: Router) {
        // Fans newest id first; maxId is the last row's id and the next page holds smaller ids.
        r.post("user/fansList") { c ->
            val u = c.user()
            val max = c.long("maxId") ?: Long.MAX_VALUE
            val rows = c.store.users.values.filter { u.id in it.follows && it.id.toLong() < max }
                .sortedByDescending { it.id.toLong() }.take(PAGE)
            obj("list" to rows.map { UserArea.info(c.store, it, u, null).apply { addProperty("id", it.id.toInt()) } },
                "maxId" to (rows.lastOrNull()?.id?.toLong() ?: max.coerceAtMost(0)))
        }
        r.post("user/followUserList") { c ->
            val u = c.user()
            val page = (c.int("page") ?: 1).coerceAtLeast(1)
            u.follows.reversed().drop((page - 1) * PAGE).take(PAGE).mapNotNull { c.store.user(it) }
                .map { UserArea.info(c.store, it, u, null).apply { addProperty("id", it.id.toInt()) } }
        }
        // Newest first; maxId is the offset of the next page (absent or 0 = the first page).
        r.get("user/getBlackList") { c ->
            val u = c.user()
            val from = (c.int("maxId") ?: 0).coerceAtLeast(0)
            val rows = u.blacklist.reversed().drop(from).take(PAGE).mapNotNull { c.store.user(it) }
            obj("list" to rows.map {
                obj("xingSheId" to it.xingSheId, "userId" to it.id, "nickname" to it.nickname, "avatar" to it.avatar,
                    "contactType" to 0, "sex" to it.sex, "fansNum" to c.store.users.values.count { f -> it.id in f.follows },
                    "messages" to emptyList<Any>(), "vipLevel" to it.vipLevel, "certified" to it.certified)
            }, "maxId" to from + rows.size)
        }
        r.get("realName/get") { c -> realName(c.store, c.user()) }
        r.get("realName/verify") { c ->
            c.user()
            val file = c.store.files[c.need("idCardPicPath")] ?: throw Fail(0, "图片不存在")
            val sha = MessageDigest.getInstance("SHA-256").digest(file.bytes).joinToString("") { "%02x".format(it) }
            val row = c.store.table("idCardOcr").values.find { it["sha256"]?.asString == sha }
                ?: throw Fail(0, "未识别到身份证信息")
            obj(*listOf("name", "sex", "nation", "birth", "address", "number").map { it to row[it]?.asString }.toTypedArray())
        }
        // A school request (with a student-card photo) waits for review (certifying 2); a real-name request is
        // passed at once when the fields are the reader's own (userChangeFlag 2), else it waits (certifying 1).
        r.post("realName/save") { c ->
            val u = c.user()
            val card = c.need("cardCosPath")
            if (card !in c.store.files) throw Fail(0, "身份证照片未上传")
            val row = realName(c.store, u)
            listOf("cardCosPath", "stuCosPath", "schoolName", "name", "sex", "nation", "birth", "address", "number")
                .forEach { row.addProperty(it, c.param(it) ?: "") }
            val school = !c.param("stuCosPath").isNullOrBlank()
            when {
                school -> row.addProperty("certifying", 2)
                c.int("userChangeFlag") == 2 -> {
                    row.addProperty("certifiedLevel", maxOf(1, row["certifiedLevel"].asInt))
                    row.addProperty("certifying", 0)
                    u.realName = c.need("name")
                    u.certified = row["certifiedLevel"].asInt
                }
                else -> row.addProperty("certifying", 1)
            }
            row.addProperty("status", if (row["certifying"].asInt == 0) 0 else 1)
            null
        }
        r.post("interact/createFeedback") { c ->
            val u = c.user()
            val problem = c.need("feedbackProblem")
            val images = c.param("feedbackImages").orEmpty().split(',').filter { it.isNotBlank() }
            if (images.size > 4) throw Fail(0, "最多4张图片")
            images.forEach { if (it !in c.store.files) throw Fail(0, "图片不存在") }
            val id = c.store.nextId("feedback")
            c.store.table("feedback")[id] = obj("id" to id, "userId" to u.id, "feedbackProblem" to problem,
                "feedbackDetail" to c.param("feedbackDetail").orEmpty(), "feedbackImages" to images,
                "createdAt" to LocalDateTime.now().format(Store.TIME))
            null
        }
        r.get("api/v1.0/recruit/recruitPageList") { c ->
            obj("recruits" to c.store.table("recruit").values.sortedBy { it["selfOrder"]?.asString ?: "" })
        }
    }

    fun realName(store: Store, u: Store.User) = store.table("realName").getOrPut(u.id.toLong()) {
        obj("certifiedLevel" to u.certified, "status" to 0, "certifying" to 0)
    }
}
