/*
 * Serializable payment order: pay type, order number and an Alipay order string.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class AliOrderInfo(
        val payType: Int,
        val orderNo: String,
        val alipayOrderStr: String
) : Serializable
