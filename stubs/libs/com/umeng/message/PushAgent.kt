// Stand-in for Umeng push's PushAgent (not served; the push service is not rebuilt): app-start reporting that only logs.
package com.umeng.message

import android.content.Context
import android.util.Log

class PushAgent private constructor(private val context: Context) {

    fun onAppStart() {
        Log.d("PushAgent", "app start: ${context.packageName}")
    }

    companion object {
        @Volatile
        private var instance: PushAgent? = null

        @JvmStatic
        fun getInstance(context: Context): PushAgent =
            instance ?: synchronized(this) {
                instance ?: PushAgent(context.applicationContext ?: context).also { instance = it }
            }
    }
}
