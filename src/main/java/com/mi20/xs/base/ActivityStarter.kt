/*
 * Collects a target class and string extras into one Intent and fires it from the held activity.
 * With a null activity, to() sets no class and start() does nothing, though extras still
 * accumulate.
 */
package com.mi20.xs.base

import android.app.Activity
import android.content.Intent

/** Fluent starter: from(activity).to(Screen::class.java).withOptions(key, value).start(). */
class ActivityStarter private constructor(private val activity: Activity?) {
    private val intent = Intent()

    fun to(cls: Class<out Activity>): ActivityStarter = apply {
        activity?.let { intent.setClass(it, cls) }
    }

    fun withOptions(key: String, value: String?): ActivityStarter = apply {
        intent.putExtra(key, value)
    }

    fun start() {
        activity?.startActivity(intent)
    }

    companion object {
        @JvmStatic
        fun from(activity: Activity?): ActivityStarter = ActivityStarter(activity)
    }
}
