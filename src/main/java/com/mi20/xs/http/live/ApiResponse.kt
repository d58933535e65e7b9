package com.mi20.xs.http.live

/**
 * The server's envelope {code, msg, data} as delivered through LiveData; code 1 is success, -1 a
 * network failure.
 */
data class ApiResponse<T>(val data: T?, val code: Int, val msg: String?)
