// Backend stand-in: services (publish, shares, likes, collections), their purchase orders and fulfilments.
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

object ServeArea {
    const val SERVICES = "service"
    const val ORDERS = "service_order" // status 1 unpaid, 2 not started, 5 in progress, 6 to review, 3 done, 4 cancelled
    private const val S = "api/v1.0/services/"

    fun register(r: Router) {
        r.post(S + "publish") { c ->
            val u = c.user()
            val price = c.need("unitPrice").toDoubleOrNull()?.takeIf { it > 0 } ?: throw Fail(0, "请输入正确的金额")
            val shares = c.need("totalShares").toIntOrNull()?.takeIf { it > 0 } ?: throw Fail(0, "请输入正确的份数")
            val images = c.json.asJsonObject.get("imageUrls")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
            if (images.size() > 4) throw Fail(0, "最多4张图片")
            val id = c.store.nextId(SERVICES)
            c.store.table(SERVICES)[id] = obj(
                "id" to id, "publisherId" to u.id, "unitPrice" to price, "priceType" to (c.int("priceType") ?: 1),
                "description" to c.need("description"), "sceneType" to (c.param("sceneType") ?: "online"),
                "images" to images, "totalShares" to shares, "publishedAt" to now()
            )
            ok("发布成功")
        }
        r.get(S + "list") { c -> c.user(); c.page(sorted(c.store).map { item(c.store, it) }) }
        r.get(S + "my/list") { c ->
            val who = c.param("publisherId")?.takeIf { it.isNotBlank() } ?: c.user().id
            c.page(sorted(c.store).filter { it.str("publisherId") == who }.map { item(c.store, it) })
        }
        r.get(S + "collect/list") { c ->
            val u = c.user()
            c.page(sorted(c.store).filter { u.id in it.ids("collectors") }.map { item(c.store, it) })
        }
        r.post(S + "collect/add") { c -> collect(c, true) }
        r.post(S + "collect/cancel") { c -> collect(c, false) }
        r.post(S + "likeOrDislike") { c ->
            TaskArea.like(c.row(SERVICES, "targetId", "服务不存在"), c.user().id, c.int("actionType") ?: 1)
            null
        }
        r.get(S + "service/order/all") { c ->
            val u = c.user()
            c.page(orders(c.store, u).map { order(c.store, it, u) })
        }
        r.get(S + "service/order/working/list") { c ->
            val u = c.user()
            orders(c.store, u).filter { it.int("status") in listOf(2, 5, 6) }.map { order(c.store, it, u) }
        }
        r.get(S + "association/list") { c ->
            val u = c.user()
            val other = c.need("targetUserId")
            orders(c.store, u).map { order(c.store, it, u) }.filter { it.str("targetUserId") == other }
        }
        // Buys shares by the pay-type rule; paid from the balance the order can start at once.
        r.post(S + "purchase") { c ->
            val u = c.user()
            val s = c.row(SERVICES, "serviceId", "服务不存在")
            if (s.str("publisherId") == u.id) throw Fail(0, "不能购买自己的服务")
            val n = c.int("buyShares")?.takeIf { it > 0 } ?: throw Fail(0, "请输入份数")
            if (n > s.int("totalShares") - sold(c.store, s)) throw Fail(0, "剩余份数不足")
            val id = c.store.nextId(ORDERS)
            val o = obj(
                "id" to id, "orderNo" to "S$id", "serviceId" to s.str("id"), "buyerId" to u.id, "providerId" to s.str("publisherId"),
                "shares" to n, "unfulfilled" to n, "progress" to 0, "status" to 1, "createdAt" to now()
            )
            c.store.table(ORDERS)[id] = o
            OrderArea.charge(c.store, u, "service", 6, id, money(s.dbl("unitPrice") * n)) { o.set("status", 2) }
        }
        r.post(S + "orders/{orderId}/start") { c ->
            val o = c.row(ORDERS, "orderId", "订单不存在")
            if (o.str("buyerId") != c.user().id) throw Fail(0, "无权操作")
            val n = c.int("shares") ?: o.int("unfulfilled")
            if (o.int("status") != 2 || n < 1 || n > o.int("unfulfilled")) throw Fail(0, "当前状态不能开始")
            o.set("unfulfilled", o.int("unfulfilled") - n); o.set("progress", n); o.set("status", 5)
            o.set("fulfillmentId", c.store.nextId("service_fulfillment").toString())
            notice(c.store, o, o.str("buyerId"), "订单已开始，${n}份")
            ok("已开始")
        }
        r.post(S + "fulfillments/{fulfillmentId}/complete") { c ->
            val o = fulfilment(c)
            if (o.str("providerId") != c.user().id) throw Fail(0, "无权操作")
            if (o.int("status") != 5) throw Fail(0, "服务不在进行中")
            o.set("status", 6)
            notice(c.store, o, o.str("providerId"), "对方已完成，请验收")
            ok("已提交验收")
        }
        // The buyer's review: passed pays the provider for the shares in progress.
        r.post(S + "fulfillments/{fulfillmentId}/review") { c ->
            val o = fulfilment(c)
            if (o.str("buyerId") != c.user().id) throw Fail(0, "无权操作")
            if (o.int("status") !in listOf(5, 6)) throw Fail(0, "当前状态不能验收")
            val amount = money(unitPrice(c.store, o) * o.int("progress"))
            // Passed pays the provider; not passed refunds the buyer.
            if (c.param("passed") == "true") pay(c.store, o, "providerId", 2, amount, "buyerId")
            else pay(c.store, o, "buyerId", 4, amount, "providerId")
            o.set("progress", 0); o.remove("fulfillmentId")
            o.set("status", if (o.int("unfulfilled") > 0) 2 else 3)
            notice(c.store, o, o.str("buyerId"), if (c.param("passed") == "true") "验收通过" else "验收不通过，已退款")
            ok("已确认完成")
        }
        // Refunds shares that have not started.
        r.post(S + "orders/{orderId}/refund/apply") { c ->
            val o = party(c)
            val n = c.int("refundShares") ?: 0
            if (n < 1 || n > o.int("unfulfilled") || o.int("status") !in listOf(2, 5, 6)) throw Fail(0, "当前状态不能取消")
            o.set("unfulfilled", o.int("unfulfilled") - n)
            o.set("shares", o.int("shares") - n)
            pay(c.store, o, "buyerId", 4, money(unitPrice(c.store, o) * n), "providerId")
            if (o.int("unfulfilled") == 0 && o.int("progress") == 0) o.set("status", 4)
            notice(c.store, o, c.user().id, "已退款${n}份")
            ok("取消成功，已退款")
        }
        // Cancels the shares in progress and refunds them.
        r.post(S + "orders/{orderId}/cancel/apply") { c ->
            val o = party(c)
            if (o.int("status") !in listOf(5, 6)) throw Fail(0, "当前状态不能取消")
            val n = o.int("progress")
            o.set("shares", o.int("shares") - n); o.set("progress", 0); o.remove("fulfillmentId")
            pay(c.store, o, "buyerId", 4, money(unitPrice(c.store, o) * n), "providerId")
            o.set("status", if (o.int("unfulfilled") > 0) 2 else 4)
            notice(c.store, o, c.user().id, "订单已取消，已退款${n}份")
            ok("取消成功，已退款")
        }
        r.get(S + "{id}") { c ->
            val u = c.user()
            val s = c.row(SERVICES, "id", "服务不存在")
            item(c.store, s).apply {
                set("unitPrice", s.dbl("unitPrice"))
                set("images", s.get("images").asJsonArray.mapIndexed { i, e -> obj("imageUrl" to e.asString, "id" to "${s.str("id")}-$i") })
                set("totalShares", s.int("totalShares")); set("soldShares", sold(c.store, s))
                set("collect", u.id in s.ids("collectors")); set("publishedAt", s.str("publishedAt"))
                set("likeCount", s.ids("likes").size.toString()); set("dislikeCount", s.ids("dislikes").size.toString())
                set("userAction", obj("liked" to (u.id in s.ids("likes")), "disliked" to (u.id in s.ids("dislikes"))))
            }
        }
        r.post(S + "{serviceId}/polish") { c -> owned(c).set("publishedAt", now()); ok("擦亮成功") }
        r.post(S + "{serviceId}/delete") { c ->
            val s = owned(c)
            if (c.store.table(ORDERS).values.any { it.str("serviceId") == s.str("id") && it.int("status") in listOf(2, 5, 6) })
                throw Fail(0, "有进行中的订单，不能删除")
            c.store.table(SERVICES).remove(s.get("id").asLong)
            ok("删除成功")
        }
        r.post(S + "{serviceId}/shares/increase") { c ->
            val s = owned(c)
            s.set("totalShares", s.int("totalShares") + (c.int("increaseShares")?.takeIf { it > 0 } ?: throw Fail(0, "请输入份数")))
            ok("增加成功")
        }
        r.post(S + "{serviceId}/shares/decrease") { c ->
            val s = owned(c)
            val n = c.int("decreaseShares")?.takeIf { it > 0 } ?: throw Fail(0, "请输入份数")
            if (n > s.int("totalShares") - sold(c.store, s)) throw Fail(0, "剩余份数不足")
            s.set("totalShares", s.int("totalShares") - n)
            ok("减少成功")
        }
    }

    /** Tells the other party of order [o], in their chat, what [actor] changed on it. */
    private fun notice(store: Store, o: JsonObject, actor: String, what: String) {
        val other = if (actor == o.str("buyerId")) o.str("providerId") else o.str("buyerId")
        val s = store.table(SERVICES)[o.get("serviceId").asLong]
        ChatArea.orderNotice(store, actor, other, "服务「${s?.str("description") ?: ""}」$what")
    }

    private fun owned(c: Call): JsonObject {
        val s = c.row(SERVICES, "serviceId", "服务不存在")
        if (s.str("publisherId") != c.user().id) throw Fail(0, "无权操作")
        return s
    }

    private fun party(c: Call): JsonObject {
        val o = c.row(ORDERS, "orderId", "订单不存在")
        val u = c.user()
        if (u.id != o.str("buyerId") && u.id != o.str("providerId")) throw Fail(0, "无权操作")
        return o
    }

    private fun fulfilment(c: Call): JsonObject {
        val id = c.need("fulfillmentId")
        return c.store.table(ORDERS).values.find { it.str("fulfillmentId") == id } ?: throw Fail(0, "订单不存在")
    }

    /** A bill of [type] for the order's [who], with [other] as the counterpart (income or refund credits the balance). */
    private fun pay(store: Store, o: JsonObject, who: String, type: Int, amount: Double, other: String) {
        val owner = store.user(o.str(who)) ?: return
        if (amount > 0) WalletArea.bill(store, owner, type, amount, store.user(o.str(other)) ?: owner, serviceId = o.str("serviceId"))
    }

    private fun unitPrice(store: Store, o: JsonObject) = store.table(SERVICES)[o.get("serviceId").asLong]?.dbl("unitPrice") ?: 0.0
    private fun sold(store: Store, s: JsonObject) =
        store.table(ORDERS).values.filter { it.str("serviceId") == s.str("id") && it.int("status") != 1 }.sumOf { it.int("shares") }
    private fun sorted(store: Store) = store.table(SERVICES).values.sortedByDescending { it.str("publishedAt") + "#" + it.str("id").padStart(9, '0') }
    private fun orders(store: Store, u: Store.User) =
        store.table(ORDERS).values.filter { it.str("buyerId") == u.id || it.str("providerId") == u.id }.reversed()

    private fun collect(c: Call, add: Boolean): Any? {
        val u = c.user()
        val s = c.row(SERVICES, "serviceId", "服务不存在")
        s.set("collectors", s.ids("collectors").apply { if (add) this += u.id else this -= u.id })
        return ok(if (add) "收藏成功" else "已取消收藏")
    }

    private fun item(store: Store, s: JsonObject): JsonObject {
        val p = store.user(s.str("publisherId"))
        return obj(
            "id" to s.str("id"), "publisherId" to s.str("publisherId"), "unitPrice" to s.str("unitPrice"),
            "priceType" to s.int("priceType"), "description" to s.str("description"), "sceneType" to s.str("sceneType"),
            "publisherAvatar" to (p?.avatar ?: ""), "publisherName" to (p?.nickname ?: ""), "publisherSex" to (p?.sex ?: 0)
        )
    }

    /** An order as a row of [viewer]: the target is the other party. */
    private fun order(store: Store, o: JsonObject, viewer: Store.User): JsonObject {
        val s = store.table(SERVICES)[o.get("serviceId").asLong]
        val buyer = store.user(o.str("buyerId"))
        val provider = store.user(o.str("providerId"))
        val target = if (viewer.id == buyer?.id) provider else buyer
        return obj(
            "id" to o.str("id"), "orderNo" to o.str("orderNo"), "serviceId" to o.str("serviceId"), "buyerId" to o.str("buyerId"),
            "providerId" to o.str("providerId"), "progressShares" to o.int("progress"), "unfulfilledShares" to o.int("unfulfilled").toString(),
            "buyerName" to (buyer?.nickname ?: ""), "providerName" to (provider?.nickname ?: ""), "providerAvatar" to (provider?.avatar ?: ""),
            "serviceFulfillmentId" to o.get("fulfillmentId")?.asString, "remainingReviewHours" to if (o.int("status") == 6) "72" else null,
            "image" to (s?.get("images")?.asJsonArray?.firstOrNull()?.asString ?: ""), "status" to o.int("status"),
            "description" to (s?.str("description") ?: ""), "unitPrice" to (s?.str("unitPrice") ?: ""), "createdAt" to o.str("createdAt"),
            "targetUserId" to (target?.id ?: ""), "targetName" to (target?.nickname ?: ""), "targetAvatar" to (target?.avatar ?: ""),
            "type" to true, "showAll" to false
        )
    }
}
