package com.mi20.xs.mine.setting.wallet

/**
 * Posted on EventBus with the new coin balance after a recharge.
 */
class CoinEvent(val coin: Int)
