/*
 * Keeps the last activity passed to setCurrentActivity in a weak reference, so currentActivity is
 * null before any call or after that activity is collected.
 */
package com.mi20.xs.helper

import android.app.Activity
import java.lang.ref.WeakReference

object ActivityHelper {
    private var sCurrentActivityWeakRef: WeakReference<Activity>? = null

    /**
     * 返回当前保存的 activity
     */
    val currentActivity: Activity?
        get() = if (sCurrentActivityWeakRef != null) {
            sCurrentActivityWeakRef!!.get()
        } else null

    fun setCurrentActivity(activity: Activity) {
        sCurrentActivityWeakRef = WeakReference(activity)
    }


}
