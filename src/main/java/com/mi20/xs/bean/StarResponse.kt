/*
 * Generic wrapper that pairs a status code and message with a typed data payload.
 */
package com.mi20.xs.bean

data class StarResponse<out T>(
    val code: Int,
    val msg: String = "",
    val data: T
)
