/*
 * Function that runs a fresh findViewById for the view with id line in the given item view on each
 * call.
 */
package com.mi20.xs.search

import android.view.View
import com.mi20.xs.R
import kotlin.jvm.functions.Function0

internal class UserListHolderLineGetter constructor(private val itemView: View) : Function0<View> {
    override fun invoke(): View {
        return itemView.findViewById<View>(R.id.line)
    }
}
