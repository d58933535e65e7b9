/*
 * Depth-first searches of a view tree that skip every view that is not VISIBLE, along with its
 * whole subtree. They are used to read and find texts in lists.
 */
package com.mi20.xs.community

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Every text the user can read under this view (shown views only). */
fun View.texts(): List<String> = when {
    // A view that is invisible or gone prunes its children too.
    visibility != View.VISIBLE -> emptyList()
    this is TextView -> listOf(text.toString())
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}

/** The first shown view under this one whose text is [text]. */
fun View.withText(text: String): View? = when {
    visibility != View.VISIBLE -> null
    this is TextView && this.text.toString() == text -> this
    // Children are tried in index order, and the first match wins.
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** The shown row of this list that holds [text]. */
fun androidx.recyclerview.widget.RecyclerView.row(text: String): View =
    (0 until childCount).map { getChildAt(it) }.first { it.withText(text) != null }
