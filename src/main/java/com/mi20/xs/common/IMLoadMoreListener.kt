/*
 * Counts only upward movement (dy < 0) that can scroll no further, and every such scroll callback
 * at the top calls onLoadMore again.
 */
package com.mi20.xs.common

import androidx.recyclerview.widget.RecyclerView

/**
 * Chat lists keep the newest message at the bottom, so older messages are asked for with
 * onLoadMore when the list is scrolled up to its first item.
 */
abstract class IMLoadMoreListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy < 0 && !recyclerView.canScrollVertically(-1)) {
            onLoadMore()
        }
    }

    abstract fun onLoadMore()
}
