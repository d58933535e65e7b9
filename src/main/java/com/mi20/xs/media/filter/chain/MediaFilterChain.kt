/*
 * Holds the filters in insertion order; doFilter changes the list it is given and returns that
 * same list.
 */
package com.mi20.xs.media.filter.chain

import com.mi20.xs.bean.MediaData
import com.mi20.xs.media.filter.IFilter

/** Runs its filters in the order they were added and removes every item one of them rejects. */
open class MediaFilterChain {
    private val filters = mutableListOf<IFilter>()

    fun addFilter(filter: IFilter) {
        filters.add(filter)
    }

    fun doFilter(list: MutableList<MediaData>): MutableList<MediaData> {
        // any stops at the first filter that rejects, so later filters never see a rejected item.
        list.removeAll { item -> filters.any { !it.accept(item) } }
        return list
    }
}
