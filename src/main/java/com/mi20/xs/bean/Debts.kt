/*
 * Serializable, immutable entry holding user id, integer type, num, order number and creation time
 * string.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class Debts(
    val id: Int,
    val userId: String,
    val type: Int,
    val num: Int,
    val orderNo: Long,
    val createdAt: String
):Serializable
