/*
 * Function that runs a fresh findViewById for the tvJoin Button in the given item view on every
 * call.
 */
package com.mi20.xs.search

import android.view.View
import android.widget.Button
import com.mi20.xs.R
import kotlin.jvm.functions.Function0

internal class UserHolderTvJoinGetter constructor(private val itemView: View) : Function0<Button> {
    override fun invoke(): Button {
        return itemView.findViewById<Button>(R.id.tvJoin)
    }
}
