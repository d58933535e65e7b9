// Backend stand-in: cash-reward endpoints (reward state per user, the daily online-time reward).
package com.mi20.xs.stub.server

object RewardArea {
    const val ONLINE = 1
    const val PUBLISH = 2
    const val COMMENT = 3
    const val WITHDRAW = 4

    fun register(r: Router) {
        // No payout is made here: transferStatus is 1 (未打款) once a withdrawal is on record, 0 before.
        r.get("reward/rewardInfo") { c ->
            val u = c.user()
            val total = u.rewards.filter { it.type != WITHDRAW }.sumOf { it.amount }
            fun doneToday(type: Int) = if (u.rewards.any { it.type == type && it.today }) 1 else 0
            obj(
                "onlineRewardType" to (c.int("onlineRewardType") ?: 1).coerceIn(1, 3),
                "rewardSwitch" to u.rewardSwitch,
                "rewardRecordList" to u.rewards.reversed().map {
                    obj("rewardTime" to it.time, "rewardType" to it.type, "rewardAmount" to it.amount)
                },
                "transferStatus" to if (u.rewards.any { it.type == WITHDRAW }) 1 else 0, "totalAmount" to total, "withdrawAmount" to u.withdrawn,
                "transferAmount" to total - u.withdrawn, "onlineRewardStatus" to doneToday(ONLINE),
                "publishRewardStatus" to doneToday(PUBLISH), "commentRewardStatus" to doneToday(COMMENT)
            )
        }
        // True when today's online reward is newly granted, false when it was already taken.
        r.post("reward/addOnlineReward") { c -> grant(c.user(), ONLINE, 50) }
        // Withdraws [amount] fen of what is left (at least 10 yuan) to an Alipay account; kept as a type 4 record.
        r.post("reward/withdrawReward") { c ->
            val u = c.user()
            val amount = c.int("amount") ?: 0
            c.need("alipayAccount"); c.need("alipayName")
            val left = u.rewards.filter { it.type != WITHDRAW }.sumOf { it.amount } - u.withdrawn
            if (amount < 1000) throw Fail(0, "可提现金额未满10元")
            if (amount > left) throw Fail(0, "可提现金额不足")
            u.withdrawn += amount
            u.rewards += Store.Reward(WITHDRAW, amount)
            true
        }
    }

    /** Grants a reward of [type] once a day (50 fen online, 100 publish, 50 comment, as the app shows them). */
    fun grant(u: Store.User, type: Int, amount: Int): Boolean {
        if (u.rewardSwitch == 0 || u.rewards.any { it.type == type && it.today }) return false
        u.rewards += Store.Reward(type, amount)
        return true
    }
}
