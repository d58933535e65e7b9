/*
 * A filter returns false to have the item removed by MediaFilterChain.
 */
package com.mi20.xs.media.filter

import com.mi20.xs.bean.MediaData

/** One rule of a filter chain: says whether a scanned item is kept. */
interface IFilter {
    fun accept(data: MediaData): Boolean
}
