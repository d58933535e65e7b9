/*
 * Function that runs a fresh findViewById for the tvNum TextView in the given item view on every
 * call.
 */
package com.mi20.xs.search

import android.view.View
import android.widget.TextView
import com.mi20.xs.R
import kotlin.jvm.functions.Function0

internal class UserHolderTvNumGetter constructor(private val itemView: View) : Function0<TextView> {
    override fun invoke(): TextView {
        return itemView.findViewById<TextView>(R.id.tvNum)
    }
}
