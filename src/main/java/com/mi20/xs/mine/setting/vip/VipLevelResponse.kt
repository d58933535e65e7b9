package com.mi20.xs.mine.setting.vip

/**
 * One VIP tier from vipLevel/list: amount is the price in fen, xingBiAmount the price in coins,
 * availableDays the days left on this tier.
 */
data class VipLevelResponse(
    val vipLevel: Int,
    val availableDays: Int,
    val amount: Long,
    val xingBiAmount: Int
)
