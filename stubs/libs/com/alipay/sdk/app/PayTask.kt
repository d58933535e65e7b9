// Stand-in for the Alipay SDK's PayTask (not served; billing is not rebuilt): answers every payment unpaid (cancelled by the user) unless a test sets answerPaidForTests.
package com.alipay.sdk.app

import android.app.Activity

class PayTask(activity: Activity) {

    /** Pays orderInfo; the answer's "resultStatus" is "6001" (cancelled), or "9000" (paid) only when a test asks for it. */
    fun payV2(orderInfo: String?, isShowPayLoading: Boolean): Map<String, String> =
        if (answerPaidForTests) {
            mapOf("resultStatus" to "9000", "result" to (orderInfo ?: ""), "memo" to "")
        } else {
            mapOf("resultStatus" to "6001", "result" to "", "memo" to "用户取消")
        }

    companion object {
        /** For tests only: makes payV2 answer paid. No start, setting or app class sets it. */
        @JvmStatic
        @Volatile
        var answerPaidForTests = false
    }
}
