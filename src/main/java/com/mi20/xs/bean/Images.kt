/*
 * Wraps a read-only list of image path strings in one object.
 */
package com.mi20.xs.bean

data class Images(
    val pathList: List<String>
)
