/*
 * Each getInstance call builds a new AliPayAPI bound to one listener; startPay starts a new thread
 * for each payment and maps Alipay's resultStatus to one of three callbacks.
 */
package com.mi20.xs.mine.setting.wallet

import android.app.Activity
import com.alipay.sdk.app.PayTask

/**
 * Runs one Alipay payment for an order string signed by the server. payV2 blocks, so it runs on
 * its own thread, and the listener is called on that thread; callers go back to the UI thread.
 */
class AliPayAPI private constructor(private val listener: OnAliPayListener) {

    interface OnAliPayListener {
        fun onAliPaySuccess()
        fun onAliPayFailure()
        fun onAliPayConfirming()
    }

    fun startPay(activity: Activity, orderInfo: String?) {
        Thread {
            // payV2 returns a map of result fields; only resultStatus is read, and a missing key
            // counts as a failure.
            val result = PayTask(activity).payV2(orderInfo, true)
            // 9000 paid, 8000 and 6004 still being processed by Alipay, anything else failed.
            when (result["resultStatus"]) {
                "9000" -> listener.onAliPaySuccess()
                "8000", "6004" -> listener.onAliPayConfirming()
                else -> listener.onAliPayFailure()
            }
        }.start()
    }

    companion object {
        @JvmStatic
        fun getInstance(listener: OnAliPayListener): AliPayAPI = AliPayAPI(listener)
    }
}
