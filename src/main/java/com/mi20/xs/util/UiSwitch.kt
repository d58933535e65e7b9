/*
 * Starts an activity from a possibly null context, with extras or without; with a null context
 * nothing is started.
 */
package com.mi20.xs.util

import android.content.Context
import android.content.Intent
import android.os.Bundle

/** Starts screens, with or without extras. */
object UiSwitch {
    @JvmStatic
    fun bundle(context: Context?, cls: Class<*>, bundle: Bundle) {
        context?.startActivity(Intent(context, cls).putExtras(bundle))
    }

    @JvmStatic
    fun single(context: Context?, cls: Class<*>) {
        context?.startActivity(Intent(context, cls))
    }
}
