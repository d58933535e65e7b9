// Backend stand-in: reward tasks (publish, pay, edit, shares, likes, collections) and their applications and assignments.
package com.mi20.xs.stub.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.mi20.xs.stub.server.Rows.dbl
import com.mi20.xs.stub.server.Rows.ids
import com.mi20.xs.stub.server.Rows.int
import com.mi20.xs.stub.server.Rows.money
import com.mi20.xs.stub.server.Rows.now
import com.mi20.xs.stub.server.Rows.ok
import com.mi20.xs.stub.server.Rows.page
import com.mi20.xs.stub.server.Rows.row
import com.mi20.xs.stub.server.Rows.set
import com.mi20.xs.stub.server.Rows.str

object TaskArea {
    const val TASKS = "task" // status 1 unpaid, 2 published
    const val APPLICATIONS = "task_application" // status 1 signed up, 2 in progress, 4 cancelled, 5 to review, 6 done, 7 failed
    private const val T = "api/v1.0/tasks/"

    fun register(r: Router) {
        r.post(T + "create") { c ->
            val u = c.user()
            val id = c.store.nextId(TASKS)
            val t = obj("id" to id, "publisherId" to u.id, "status" to 1, "createdAt" to now(), "polishedAt" to now())
            c.store.table(TASKS)[id] = fill(c, t)
            pay(c, t)
        }
        r.get(T + "list") { c ->
            c.user()
            val states = c.request.requestUrl?.queryParameterValues("statusList")?.mapNotNull { it?.toIntOrNull() } ?: listOf(2)
            c.page(sorted(c.store).filter { it.int("status") in states }.map { item(c.store, it) })
        }
        r.get(T + "collect/list") { c ->
            val u = c.user()
            c.page(sorted(c.store).filter { u.id in it.ids("collectors") }.map { item(c.store, it) })
        }
        r.get(T + "my/published") { c ->
            val who = c.param("publisherId")?.takeIf { it.isNotBlank() } ?: c.user().id
            c.page(sorted(c.store).filter { it.str("publisherId") == who }.map { item(c.store, it) })
        }
        r.get(T + "my/applications") { c ->
            val u = c.user()
            val mine = c.store.table(APPLICATIONS).values.filter { task(c.store, it.str("taskId"))?.str("publisherId") == u.id }
            val unread = mine.count { !it.get("read").asBoolean }
            mine.forEach { it.set("read", true) }
            u.tips.remove("newTaskApplyNum")
            obj("list" to mine.reversed().map { apply(c.store, it) }, "unreadCount" to unread)
        }
        r.get(T + "applications/all") { c ->
            val u = c.user()
            c.page(orders(c.store, u).map { order(c.store, it, u) })
        }
        r.get(T + "application/working/list") { c ->
            val u = c.user()
            orders(c.store, u).filter { it.int("status") in listOf(1, 2, 5) }.map { order(c.store, it, u) }
        }
        r.get(T + "association/list") { c ->
            val u = c.user()
            val other = c.need("targetUserId")
            orders(c.store, u).map { order(c.store, it, u) }.filter { it.str("targetUserId") == other }
        }
        r.post(T + "collect/add") { c -> collect(c, true) }
        r.post(T + "collect/cancel") { c -> collect(c, false) }
        r.post(T + "likeOrDislike") { c ->
            val u = c.user()
            val t = c.row(TASKS, "targetId", "任务不存在")
            like(t, u.id, c.int("actionType") ?: 1)
            null
        }
        r.delete(T + "applications/{applicationId}") { c ->
            val u = c.user()
            val a = c.row(APPLICATIONS, "applicationId", "报名不存在")
            if (u.id != a.str("applicantId") && u.id != task(c.store, a.str("taskId"))?.str("publisherId")) throw Fail(0, "无权操作")
            if (a.int("status") != 1) throw Fail(0, "当前状态不能取消")
            a.set("status", 4)
            notice(c.store, a, u.id, "报名已取消")
            ok("取消成功")
        }
        r.delete(T + "assignments/{assignmentId}") { c ->
            val u = c.user()
            val a = assignment(c)
            if (u.id != a.str("applicantId") && u.id != task(c.store, a.str("taskId"))?.str("publisherId")) throw Fail(0, "无权操作")
            if (a.int("status") !in listOf(2, 5)) throw Fail(0, "当前状态不能取消")
            a.set("status", 4)
            notice(c.store, a, u.id, "订单已取消")
            ok("取消成功")
        }
        r.post(T + "assignments/{assignmentId}/complete") { c ->
            val a = assignment(c)
            if (a.str("applicantId") != c.user().id) throw Fail(0, "无权操作")
            if (a.int("status") != 2) throw Fail(0, "任务不在进行中")
            a.set("status", 5)
            notice(c.store, a, a.str("applicantId"), "对方已完成，请验收")
            ok("已提交验收")
        }
        // The publisher's review: passed pays the worker unit price × shares from the task's money.
        r.post(T + "assignments/{assignmentId}/review") { c ->
            val a = assignment(c)
            val t = task(c.store, a.str("taskId")) ?: throw Fail(0, "任务不存在")
            if (t.str("publisherId") != c.user().id) throw Fail(0, "无权操作")
            if (a.int("status") !in listOf(2, 5)) throw Fail(0, "当前状态不能验收")
            val passed = c.param("passed") == "true"
            a.set("status", if (passed) 6 else 7)
            val worker = c.store.user(a.str("applicantId"))
            if (passed && worker != null) WalletArea.bill(c.store, worker, 1, money(t.dbl("unitPrice") * a.int("shares")), c.user(), taskId = t.str("id"))
            notice(c.store, a, t.str("publisherId"), if (passed) "验收通过" else "验收不通过")
            ok(if (passed) "验收通过" else "验收不通过")
        }
        r.get(T + "{taskId}/applications") { c ->
            val t = owned(c)
            c.store.table(APPLICATIONS).values.filter { it.str("taskId") == t.str("id") }.reversed().map { apply(c.store, it) }
        }
        r.get(T + "{taskId}/deletable") { c -> active(c.store, owned(c)).isEmpty() }
        r.get(T + "{taskId}/editable") { c -> owned(c).int("status") == 1 }
        r.get(T + "{taskId}") { c ->
            val u = c.user()
            val t = c.row(TASKS, "taskId", "任务不存在")
            item(c.store, t).apply {
                val images = t.get("images").asJsonArray
                set("publisherId", t.str("publisherId")); set("publishedAt", t.str("polishedAt"))
                set("createdAt", t.str("createdAt")); add("images", images)
                set("totalShares", t.int("totalShares")); set("unassignedShares", t.int("totalShares") - assigned(c.store, t))
                set("collect", u.id in t.ids("collectors"))
                set("likeCount", t.ids("likes").size.toString()); set("dislikeCount", t.ids("dislikes").size.toString())
                set("userAction", obj("liked" to (u.id in t.ids("likes")), "disliked" to (u.id in t.ids("dislikes"))))
                set("publisherTotalBalance", WalletArea.cash(c.store, t.str("publisherId")).toString())
            }
        }
        // Edits an unpaid task and asks for its payment again.
        r.put(T + "{taskId}") { c ->
            val t = owned(c)
            if (t.int("status") != 1) throw Fail(0, "已支付的任务不能编辑")
            pay(c, fill(c, t))
        }
        r.delete(T + "{taskId}") { c ->
            val t = owned(c)
            if (active(c.store, t).isNotEmpty()) throw Fail(0, "有进行中的订单，不能删除")
            if (t.int("status") == 2) refund(c.store, t, t.int("totalShares") - assigned(c.store, t))
            c.store.table(APPLICATIONS).values.filter { it.str("taskId") == t.str("id") && it.int("status") == 1 }.forEach { it.set("status", 4) }
            c.store.table(TASKS).remove(t.get("id").asLong)
            ok("删除成功")
        }
        r.post(T + "{taskId}/apply") { c ->
            val u = c.user()
            val t = c.row(TASKS, "taskId", "任务不存在")
            if (t.str("publisherId") == u.id) throw Fail(0, "不能报名自己的任务")
            if (t.int("status") != 2) throw Fail(0, "任务未发布")
            if (t.int("totalShares") - assigned(c.store, t) <= 0) throw Fail(0, "任务已满")
            if (c.store.table(APPLICATIONS).values.any { it.str("taskId") == t.str("id") && it.str("applicantId") == u.id && it.int("status") in listOf(1, 2, 5) })
                throw Fail(0, "您已报名")
            val id = c.store.nextId(APPLICATIONS)
            c.store.table(APPLICATIONS)[id] = obj(
                "id" to id, "taskId" to t.str("id"), "applicantId" to u.id, "applyMessage" to (c.param("applyMessage") ?: ""),
                "status" to 1, "createdAt" to now(), "read" to false, "shares" to 0
            )
            c.store.tip(t.str("publisherId"), "newTaskApplyNum")
            ok("报名成功")
        }
        r.post(T + "{taskId}/assign") { c ->
            val t = owned(c)
            val applicant = c.need("applicantId")
            val a = c.store.table(APPLICATIONS).values.lastOrNull { it.str("taskId") == t.str("id") && it.str("applicantId") == applicant && it.int("status") == 1 }
                ?: throw Fail(0, "报名不存在")
            val shares = c.int("shares") ?: 1
            if (shares < 1 || shares > t.int("totalShares") - assigned(c.store, t)) throw Fail(0, "剩余份数不足")
            a.set("status", 2); a.set("shares", shares); a.set("assignmentId", c.store.nextId("task_assignment"))
            notice(c.store, a, t.str("publisherId"), "报名已通过，分配${shares}份")
            ok("分配成功", obj("assigneeId" to applicant))
        }
        r.post(T + "{taskId}/polish") { c ->
            owned(c).set("polishedAt", now())
            ok("擦亮成功")
        }
        r.post(T + "{taskId}/increaseShares") { c ->
            val t = owned(c)
            if (t.int("status") != 2) throw Fail(0, "任务未支付")
            val n = c.int("addShares")?.takeIf { it > 0 } ?: throw Fail(0, "请输入份数")
            OrderArea.charge(c.store, c.user(), "taskShares", 5, t.get("id").asLong, money(t.dbl("unitPrice") * n), n) {
                t.set("totalShares", t.int("totalShares") + n)
            }
        }
        r.post(T + "{taskId}/decreaseShares") { c ->
            val t = owned(c)
            val n = c.int("reduceShares")?.takeIf { it > 0 } ?: throw Fail(0, "请输入份数")
            if (n > t.int("totalShares") - assigned(c.store, t)) throw Fail(0, "剩余份数不足")
            t.set("totalShares", t.int("totalShares") - n)
            if (t.int("status") == 2) refund(c.store, t, n)
            ok("减少成功，已退款")
        }
    }

    fun task(store: Store, id: String): JsonObject? = id.toLongOrNull()?.let { store.table(TASKS)[it] }

    /** Tells the other party of application [a], in their chat, what [actor] changed on it. */
    private fun notice(store: Store, a: JsonObject, actor: String, what: String) {
        val t = task(store, a.str("taskId")) ?: return
        val other = if (actor == a.str("applicantId")) t.str("publisherId") else a.str("applicantId")
        ChatArea.orderNotice(store, actor, other, "任务「${t.str("description")}」$what")
    }

    /** The form of create and edit: text, price, shares, scene, price unit, show balance and image keys. */
    private fun fill(c: Call, t: JsonObject): JsonObject {
        val price = c.need("unitPrice").toDoubleOrNull()?.takeIf { it > 0 } ?: throw Fail(0, "请输入正确的金额")
        val shares = c.need("totalShares").toIntOrNull()?.takeIf { it > 0 } ?: throw Fail(0, "请输入正确的份数")
        t.set("description", c.need("description")); t.set("unitPrice", c.need("unitPrice")); t.set("totalShares", shares)
        t.set("amountType", c.int("amountType") ?: 1); t.set("sceneType", c.param("sceneType") ?: "offline")
        t.set("showBalance", c.param("showBalance") != "false"); t.set("totalAmount", money(price * shares).toString())
        val images = (c.json.asJsonObject.get("imageUrls")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray())
        if (images.size() > 4) throw Fail(0, "最多4张图片")
        t.add("images", images)
        return t
    }

    /** Charges the task's total by the pay-type rule; paid from the balance, it is published at once. */
    private fun pay(c: Call, t: JsonObject) =
        OrderArea.charge(c.store, c.user(), "task", 5, t.get("id").asLong, t.dbl("totalAmount")) {
            t.set("status", 2); t.set("polishedAt", now())
        }

    private fun refund(store: Store, t: JsonObject, shares: Int) {
        val p = store.user(t.str("publisherId")) ?: return
        if (shares > 0) WalletArea.bill(store, p, 3, money(t.dbl("unitPrice") * shares), p, taskId = t.str("id"))
    }

    private fun owned(c: Call): JsonObject {
        val t = c.row(TASKS, "taskId", "任务不存在")
        if (t.str("publisherId") != c.user().id) throw Fail(0, "无权操作")
        return t
    }

    private fun assignment(c: Call): JsonObject {
        val id = c.need("assignmentId")
        return c.store.table(APPLICATIONS).values.find { it.str("assignmentId") == id } ?: throw Fail(0, "订单不存在")
    }

    private fun sorted(store: Store) = store.table(TASKS).values.sortedByDescending { it.str("polishedAt") + "#" + it.str("id").padStart(9, '0') }
    private fun assigned(store: Store, t: JsonObject) =
        store.table(APPLICATIONS).values.filter { it.str("taskId") == t.str("id") && it.int("status") in listOf(2, 5, 6, 7) }.sumOf { it.int("shares") }
    private fun active(store: Store, t: JsonObject) =
        store.table(APPLICATIONS).values.filter { it.str("taskId") == t.str("id") && it.int("status") in listOf(2, 5) }

    /** Applications where the user is the applicant or the task's publisher, newest first. */
    private fun orders(store: Store, u: Store.User) = store.table(APPLICATIONS).values
        .filter { it.str("applicantId") == u.id || task(store, it.str("taskId"))?.str("publisherId") == u.id }.reversed()

    private fun collect(c: Call, add: Boolean): Any? {
        val u = c.user()
        val t = c.row(TASKS, "taskId", "任务不存在")
        val set = t.ids("collectors").apply { if (add) this += u.id else this -= u.id }
        t.set("collectors", set)
        return ok(if (add) "收藏成功" else "已取消收藏")
    }

    /** 1 toggles the like, 2 the dislike; either clears the other. */
    fun like(row: JsonObject, userId: String, action: Int) {
        val (mine, other) = if (action == 1) "likes" to "dislikes" else "dislikes" to "likes"
        val set = row.ids(mine)
        if (!set.remove(userId)) { set += userId; row.set(other, row.ids(other) - userId) }
        row.set(mine, set)
    }

    private fun user(store: Store, id: String) = store.user(id)

    private fun item(store: Store, t: JsonObject): JsonObject {
        val p = user(store, t.str("publisherId"))
        return obj(
            "id" to t.str("id"), "unitPrice" to t.str("unitPrice"), "amountType" to t.int("amountType"),
            "description" to t.str("description"), "sceneType" to t.str("sceneType"),
            "publisherAvatar" to (p?.avatar ?: ""), "publisherName" to (p?.nickname ?: ""), "publisherSex" to (p?.sex ?: 0),
            "showBalance" to t.get("showBalance").asBoolean, "totalAmount" to t.str("totalAmount"),
            "assignedShares" to assigned(store, t), "status" to t.int("status"),
            "publisherTotalBalance" to WalletArea.cash(store, t.str("publisherId"))
        )
    }

    private fun firstImage(t: JsonObject?) = t?.get("images")?.asJsonArray?.firstOrNull()?.asString ?: ""

    private fun apply(store: Store, a: JsonObject): JsonObject {
        val t = task(store, a.str("taskId"))
        val who = user(store, a.str("applicantId"))
        return obj(
            "id" to a.str("id"), "createdAt" to a.str("createdAt"), "applicantId" to a.str("applicantId"),
            "applicantName" to (who?.nickname ?: ""), "applicantAvatar" to (who?.avatar ?: ""), "applyMessage" to a.str("applyMessage"),
            "publisherAvatar" to (t?.let { user(store, it.str("publisherId"))?.avatar } ?: ""), "image" to firstImage(t),
            "description" to (t?.str("description") ?: ""), "taskId" to a.str("taskId"), "publisherId" to (t?.str("publisherId") ?: "")
        )
    }

    /** An application as an order row of [viewer]: the target is the other party. */
    private fun order(store: Store, a: JsonObject, viewer: Store.User): JsonObject {
        val t = task(store, a.str("taskId"))
        val pub = user(store, t?.str("publisherId") ?: "")
        val app = user(store, a.str("applicantId"))
        val target = if (viewer.id == app?.id) pub else app
        return obj(
            "id" to a.str("id"), "description" to (t?.str("description") ?: ""), "taskId" to a.str("taskId"),
            "totalShares" to (t?.int("totalShares") ?: 0), "unassignedShares" to (t?.let { it.int("totalShares") - assigned(store, it) } ?: 0),
            "applicantId" to a.str("applicantId"), "applicantName" to (app?.nickname ?: ""), "publisherId" to (pub?.id ?: ""),
            "publisherName" to (pub?.nickname ?: ""), "publisherAvatar" to (pub?.avatar ?: ""), "status" to a.int("status"),
            "image" to firstImage(t), "unitPrice" to (t?.str("unitPrice") ?: ""),
            "taskAssignmentId" to a.get("assignmentId")?.asString, "assignedShares" to a.int("shares").takeIf { it > 0 },
            "remainingReviewHours" to if (a.int("status") == 5) "72" else null, "createdAt" to a.str("createdAt"),
            "targetUserId" to (target?.id ?: ""), "targetName" to (target?.nickname ?: ""), "targetAvatar" to (target?.avatar ?: ""),
            "type" to false, "showAll" to false
        )
    }
}
