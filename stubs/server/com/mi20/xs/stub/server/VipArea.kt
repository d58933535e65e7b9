// Backend stand-in: VIP tiers (prices, remaining days per tier, buying a month with coins or through Alipay).
package com.mi20.xs.stub.server

import java.time.LocalDate
import java.time.temporal.ChronoUnit

/** Expiry dates per tier live in store.table("vip"), keyed by the user id as a Long: {"1": "yyyy-MM-dd", …}. */
object VipArea {
    /** Coins (and yuan) per month for tiers 1 苍蓝, 2 耀光, 3 极夜. */
    val PRICES = mapOf(1 to 20, 2 to 200, 3 to 2000)
    const val MONTH_DAYS = 30L

    fun register(r: Router) {
        r.get("api/v1.0/vipLevel/list") { c ->
            val u = c.user()
            PRICES.map { (level, price) ->
                obj("vipLevel" to level, "availableDays" to days(c.store, u, level),
                    "amount" to price * 100L, "xingBiAmount" to price)
            }
        }
        r.post("api/v1.0/vipLevel/createOrderByXingBi") { c ->
            val u = c.user()
            val level = c.int("vipLevel") ?: 0
            val price = PRICES[level] ?: throw Fail(0, "会员等级不存在")
            // The client's amount must match today's price; the coins are taken at the server's price.
            if (c.int("xingBiAmount") != price) throw Fail(0, "价格已变动，请刷新")
            WalletArea.spendCoins(c.store, u.id, price)
            extend(c.store, u, level)
            null
        }
        r.post("api/v1.0/vipLevel/createOrderByAlipay") { c ->
            val u = c.user()
            val level = c.int("vipLevel") ?: 0
            val price = PRICES[level] ?: throw Fail(0, "会员等级不存在")
            if (c.param("orderAmount")?.toDoubleOrNull() != price.toDouble()) throw Fail(0, "价格已变动，请刷新")
            WalletArea.order(c.store, u, "vip", price.toDouble(), obj("vipLevel" to level))
        }
    }

    fun days(store: Store, u: Store.User, level: Int): Int {
        val expiry = store.table("vip")[u.id.toLong()]?.get("$level")?.asString ?: return 0
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(expiry)).toInt().coerceAtLeast(0)
    }

    /** Adds a month to [level] (from today, or from its expiry if still running); the user's level is the highest running tier. */
    fun extend(store: Store, u: Store.User, level: Int) {
        val row = store.table("vip").getOrPut(u.id.toLong()) { obj() }
        val from = LocalDate.now().plusDays(days(store, u, level).toLong())
        row.addProperty("$level", from.plusDays(MONTH_DAYS).toString())
        u.vipLevel = PRICES.keys.filter { days(store, u, it) > 0 }.maxOrNull() ?: 0
    }
}
