/*
 * Only downward movement (dy > 0) at the end counts, and every scroll callback there calls
 * onLoadMore again.
 */
package com.mi20.xs.common

import androidx.recyclerview.widget.RecyclerView

/**
 * Calls onLoadMore when the list is scrolled down to its last item.
 */
abstract class RecyclerLoadMoreListener : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            onLoadMore()
        }
    }

    abstract fun onLoadMore()
}
