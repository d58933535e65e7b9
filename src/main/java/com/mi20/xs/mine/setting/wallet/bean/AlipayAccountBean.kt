/*
 * Holds an Alipay account number, holder name and binding flag, all as strings.
 */
package com.mi20.xs.mine.setting.wallet.bean

data class AlipayAccountBean(
    var alipayAccount: String,
    var alipayAccountName: String,
    var isBound: String
)
