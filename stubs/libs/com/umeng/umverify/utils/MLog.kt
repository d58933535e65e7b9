// Stand-in for Umeng verify's MLog (not served; the sign-in service is not rebuilt): its debug log.
package com.umeng.umverify.utils

import android.util.Log

object MLog {
    fun d(message: String) {
        Log.d("UMVerify", message)
    }
}
