// Backend stand-in: wallet endpoints (coin and cash balances, Alipay orders and account, withdrawals, cash bills).
package com.mi20.xs.stub.server

import com.google.gson.JsonObject
import java.time.LocalDateTime

/**
 * Balances live in store.table("balance"), keyed by the user id as a Long: {"userId", "xingBi" (coins, Int),
 * "cash" (yuan, Double)}. Cash bills live in store.table("cashBill"), one row per settlement with the fields of
 * the app's IncomeDetailsBean.ListBean plus "owner" (whose bill it is). Other areas credit through [addCash]
 * and [bill], and spend coins through [spendCoins].
 */
object WalletArea {
    fun register(r: Router) {
        r.get("api/v1.0/xingbi/get") { c -> coins(c.store, c.user().id) }
        r.post("api/v1.0/xingbi/createOrder") { c ->
            val u = c.user()
            val quantity = c.int("quantity") ?: 0
            val amount = c.param("orderAmount")?.toDoubleOrNull() ?: 0.0
            // One coin costs one yuan; only whole coins are sold.
            if (quantity <= 0 || amount != quantity.toDouble()) throw Fail(0, "充值金额不正确")
            order(c.store, u, "xingbi", amount, obj("quantity" to quantity))
        }
        // Alipay's asynchronous notice to the server: a paid order is fulfilled once.
        r.post("alipay/notify") { c ->
            val o = c.store.table("alipayOrder").values.find { it["orderNo"].asString == c.need("out_trade_no") }
                ?: throw Fail(0, "订单不存在")
            if (c.param("trade_status") == "TRADE_SUCCESS" && o["status"].asString != "PAID") {
                o.addProperty("status", "PAID")
                val u = c.store.user(o["userId"].asString) ?: throw Fail(0, "用户不存在")
                when (o["kind"].asString) {
                    "xingbi" -> addCoins(c.store, u.id, o["quantity"].asInt)
                    "vip" -> VipArea.extend(c.store, u, o["vipLevel"].asInt)
                }
            }
            "success"
        }
        r.get("user/accountBalance") { c -> cash(c.store, c.user().id) }
        r.get("user/alipayAccount") { c ->
            val b = balance(c.store, c.user().id)
            val account = b["alipayAccount"]?.asString ?: ""
            obj("alipayAccount" to account, "alipayAccountName" to (b["alipayAccountName"]?.asString ?: ""),
                "isBound" to if (account.isEmpty()) "0" else "1")
        }
        r.post("user/bindAlipayAccount") { c ->
            val b = balance(c.store, c.user().id)
            b.addProperty("alipayAccount", c.need("alipayAccount"))
            b.addProperty("alipayAccountName", c.need("alipayAccountName"))
            null
        }
        r.post("user/withdraw") { c ->
            val u = c.user()
            val b = balance(c.store, u.id)
            val account = b["alipayAccount"]?.asString ?: throw Fail(0, "请先绑定支付宝账号")
            val amount = b["cash"].asDouble
            if (amount <= 0) throw Fail(0, "可提现余额不足")
            // A 1% fee is kept (the fen below are dropped); the rest is paid to the bound account.
            val received = Math.floor(Math.round(amount * 100) * 0.99) / 100.0
            val time = LocalDateTime.now().format(Store.TIME)
            val id = c.store.nextId("withdrawal")
            c.store.table("withdrawal")[id] = obj("id" to id, "userId" to u.id, "amount" to amount,
                "received" to received, "alipayAccount" to account, "time" to time)
            b.addProperty("cash", 0.0)
            c.store.table("cashBill").values.filter { it["owner"].asString == u.id && it["withdrawStatus"].asInt == 0 }
                .forEach { it.addProperty("withdrawStatus", 1); it.addProperty("withdrawTime", time) }
            envelope(1, "提现申请已提交，到账${received}元", null)
        }
        r.get("user/cashBill/list") { c ->
            val u = c.user()
            val size = (c.int("pageSize") ?: 20).coerceAtLeast(1)
            val num = (c.int("pageNum") ?: 1).coerceAtLeast(1)
            val rows = c.store.table("cashBill").values.filter { it["owner"].asString == u.id }.reversed()
            obj("total" to rows.size, "pageNum" to num, "pageSize" to size,
                "list" to rows.drop((num - 1) * size).take(size))
        }
    }

    fun balance(store: Store, userId: String): JsonObject = store.table("balance")
        .getOrPut(userId.toLong()) { obj("userId" to userId, "xingBi" to 0, "cash" to 0.0) }

    fun coins(store: Store, userId: String) = balance(store, userId)["xingBi"].asInt
    fun cash(store: Store, userId: String) = balance(store, userId)["cash"].asDouble

    fun addCoins(store: Store, userId: String, delta: Int) =
        balance(store, userId).addProperty("xingBi", coins(store, userId) + delta)

    /** Takes [price] coins, or refuses when the balance is short. */
    fun spendCoins(store: Store, userId: String, price: Int) {
        if (coins(store, userId) < price) throw Fail(0, "星币不足")
        addCoins(store, userId, -price)
    }

    fun addCash(store: Store, userId: String, yuan: Double) =
        balance(store, userId).addProperty("cash", Math.round((cash(store, userId) + yuan) * 100) / 100.0)

    /**
     * Records a cash bill for [owner] (settlementType 1 task income, 2 service income, 3 task refund, 4 service
     * refund, 5 task payment, 6 service payment) with [counterpart] shown on the row; income and refunds are
     * credited to the cash balance.
     */
    fun bill(store: Store, owner: Store.User, type: Int, yuan: Double, counterpart: Store.User,
             taskId: String = "", serviceId: String = "") {
        val id = store.nextId("cashBill")
        store.table("cashBill")[id] = obj("id" to id.toString(), "owner" to owner.id, "userId" to counterpart.id,
            "nickname" to counterpart.nickname, "avatar" to counterpart.avatar,
            "settlementTime" to LocalDateTime.now().format(Store.TIME), "withdrawTime" to "", "withdrawStatus" to 0,
            "serviceId" to serviceId, "taskId" to taskId, "settlementAmount" to "%.2f".format(yuan),
            "settlementType" to type)
        if (type <= 4) addCash(store, owner.id, yuan)
    }

    /** An Alipay order awaiting payment: AliOrderInfo with the order string the SDK is handed. */
    fun order(store: Store, u: Store.User, kind: String, yuan: Double, extra: JsonObject): JsonObject {
        val id = store.nextId("alipayOrder")
        val orderNo = "XS%d%06d".format(System.currentTimeMillis(), id)
        store.table("alipayOrder")[id] = extra.deepCopy().apply {
            addProperty("orderNo", orderNo); addProperty("userId", u.id); addProperty("kind", kind)
            addProperty("amount", yuan); addProperty("status", "WAIT_BUYER_PAY")
        }
        // Alipay's app payment takes a signed order string carrying fields such as app_id, method,
        // biz_content and sign; the string built here has only out_trade_no, total_amount and
        // subject, unsigned.
        return obj("payType" to 1, "orderNo" to orderNo,
            "alipayOrderStr" to "out_trade_no=$orderNo&total_amount=%.2f&subject=$kind".format(yuan))
    }
}
