// Backend stand-in: the pay-type rule over the wallet balance, befriending orders and the shared row helpers of tasks and services.
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.LocalDateTime
import okhttp3.mockwebserver.MockResponse
import com.mi20.xs.stub.server.Rows.money
import com.mi20.xs.stub.server.Rows.set
import com.mi20.xs.stub.server.Rows.str

/** Row helpers shared by the task, service and order areas (import them by name). */
object Rows {
    /** Success with a message of its own, shown by the app's toasts. */
    fun ok(msg: String, data: Any? = null): MockResponse = envelope(1, msg, data)

    fun now(): String = LocalDateTime.now().format(Store.TIME)
    fun JsonObject.str(k: String): String = get(k)?.takeIf { !it.isJsonNull }?.asString ?: ""
    fun JsonObject.int(k: String): Int = get(k)?.takeIf { !it.isJsonNull }?.asInt ?: 0
    fun JsonObject.dbl(k: String): Double = get(k)?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0
    fun JsonObject.set(k: String, v: Any?) = add(k, gson.toJsonTree(v))
    fun JsonObject.ids(k: String): MutableSet<String> =
        get(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }?.toMutableSet() ?: mutableSetOf()
    fun money(v: Double): Double = BigDecimal(v.toString()).setScale(2, RoundingMode.HALF_UP).toDouble()

    /** A row of a table by the id in a request, or code 0 with [missing]. */
    fun Call.row(table: String, idName: String, missing: String): JsonObject =
        param(idName)?.toLongOrNull()?.let { store.table(table)[it] } ?: throw Fail(0, missing)

    /** One page of rows: nextRequestId is the offset where the next page starts (size rows a page). */
    fun Call.page(rows: List<JsonObject>): JsonObject {
        val from = (long("nextRequestId") ?: 0L).toInt().coerceIn(0, rows.size)
        val to = minOf(rows.size, from + (int("size") ?: 20))
        return obj("nextRequestId" to to.toLong(), "list" to rows.subList(from, to))
    }
}

object OrderArea {
    fun register(r: Router) {
        // Befriending is always paid through Alipay: 12 yuan with the phone number (type 2), 6 yuan without (type 1).
        r.post("api/v1.0/friendsOrder/create") { c ->
            val u = c.user()
            val friend = c.store.user(c.need("friendId")) ?: throw Fail(0, "用户不存在")
            if (friend.id == u.id) throw Fail(0, "不能添加自己")
            WalletArea.order(c.store, u, "friend", if (c.int("orderType") == 2) 12.0 else 6.0, obj("friendId" to friend.id))
        }
        // A chat may start with a friend or with someone who signed up for one of the user's tasks.
        r.get("api/v1.0/friendsOrder/startCommunication") { c ->
            val u = c.user()
            val friendId = c.need("friendId")
            val applied = c.store.table(TaskArea.APPLICATIONS).values.any {
                it.str("applicantId") == friendId && TaskArea.task(c.store, it.str("taskId"))?.str("publisherId") == u.id
            }
            if (friendId !in u.friends && !applied) throw Fail(0, "请先添加对方为好友")
            null
        }
    }

    /**
     * The pay-type rule on the cash balance (WalletArea): a balance that covers [total] pays it at once
     * (payType 3, a payment bill of [billType], then [paid]); a smaller positive balance leaves the rest to
     * Alipay (4); none leaves all of it to Alipay (1). An Alipay order stays unpaid here.
     */
    fun charge(store: Store, u: Store.User, kind: String, billType: Int, targetId: Long, total: Double, shares: Int = 0, paid: () -> Unit): JsonObject {
        val balance = WalletArea.cash(store, u.id)
        if (balance > 0 && balance >= total) {
            WalletArea.addCash(store, u.id, -total)
            WalletArea.bill(store, u, billType, total, u, taskId = if (billType == 5) "$targetId" else "", serviceId = if (billType == 6) "$targetId" else "")
            paid()
            return obj("payType" to 3, "orderNo" to "B" + store.nextId("orderNo"), "alipayOrderStr" to "")
        }
        val fromBalance = maxOf(balance, 0.0)
        return WalletArea.order(store, u, kind, money(total - fromBalance), obj("targetId" to targetId, "shares" to shares, "balancePart" to fromBalance, "billType" to billType))
            .apply { set("payType", if (fromBalance > 0) 4 else 1) }
    }

    /**
     * Fulfils a paid Alipay order of this part (for WalletArea's payment notice): the balance part is taken,
     * then the task is published, its shares added, the service order made startable, or the two befriended.
     */
    fun fulfil(store: Store, u: Store.User, o: JsonObject) {
        val part = o.get("balancePart")?.asDouble ?: 0.0
        if (part > 0) WalletArea.addCash(store, u.id, -part)
        val id = o.get("targetId")?.asLong ?: 0L
        when (o.str("kind")) {
            "task" -> store.table(TaskArea.TASKS)[id]?.apply { set("status", 2); set("polishedAt", Rows.now()) }
            "taskShares" -> store.table(TaskArea.TASKS)[id]?.apply { set("totalShares", get("totalShares").asInt + o.get("shares").asInt) }
            "service" -> store.table(ServeArea.ORDERS)[id]?.set("status", 2)
            "friend" -> store.user(o.str("friendId"))?.let { it.friends += u.id; u.friends += it.id }
        }
    }
}
