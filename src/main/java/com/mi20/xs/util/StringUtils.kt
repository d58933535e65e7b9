/*
 * One emptiness test across the common container types. Any other non-null value, such as a
 * number, is treated as not empty.
 */
package com.mi20.xs.util

object StringUtils {
    /** True for null and for an empty text, collection, map or array. */
    @JvmStatic
    fun isEmpty(value: Any?): Boolean = when (value) {
        null -> true
        is CharSequence -> value.isEmpty()
        is Collection<*> -> value.isEmpty()
        is Map<*, *> -> value.isEmpty()
        is Array<*> -> value.isEmpty()
        else -> false
    }
}
