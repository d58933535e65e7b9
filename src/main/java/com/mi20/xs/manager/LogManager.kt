/*
 * Every method forwards to android.util.Log at its level and converts the message with toString().
 */
package com.mi20.xs.manager

import android.util.Log

/**
 * Log wrapper: the one-argument forms log under a fixed tag.
 */
object LogManager {
    private const val TAG = "StarLog"

    @JvmStatic
    fun d(msg: Any?) = d(TAG, msg)

    @JvmStatic
    fun d(tag: String?, msg: Any?) {
        // A null tag falls back to TAG, and a null message is logged as the text null.
        Log.d(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun i(msg: Any?) = i(TAG, msg)

    @JvmStatic
    fun i(tag: String?, msg: Any?) {
        Log.i(tag ?: TAG, msg.toString())
    }

    @JvmStatic
    fun e(msg: Any?) = e(TAG, msg)

    @JvmStatic
    fun e(tag: String?, msg: Any?) {
        Log.e(tag ?: TAG, msg.toString())
    }
}
