/*
 * Remembers the direction of the latest non-zero scroll in isUp and reads it again when scrolling
 * settles, so one flag drives both onLoadMore and onInvisible. Only a LinearLayoutManager yields
 * positions.
 */
package com.mi20.xs.common

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Feed scroll listener. When a scroll comes to rest it reports the rows that went out of sight:
 * after scrolling up (finger up, dy > 0) the first visible position, everything before it being
 * hidden; after scrolling down the first position below the visible ones. onLoadMore is called
 * when the list is scrolled down to its last item.
 */
abstract class DiscoveryLoadMoreListener : RecyclerView.OnScrollListener() {

    private var isUp = true

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // Zero-delta callbacks, such as those sent after a layout pass, keep the previous
        // direction.
        if (dy == 0) return
        isUp = dy > 0
        if (isUp && !recyclerView.canScrollVertically(1)) {
            onLoadMore()
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        // Any other layout manager ends here with nothing reported.
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val position = if (isUp) {
            manager.findFirstVisibleItemPosition()
        } else {
            // Example: if rows 3 to 7 are visible after a downward scroll, 8 is reported.
            manager.findLastVisibleItemPosition() + 1
        }
        // Data changes are safe here: the scroll has ended and no layout pass is running.
        if (position >= 0) onInvisible(isUp, position)
    }

    abstract fun onInvisible(isUP: Boolean, position: Int)

    abstract fun onLoadMore()
}
