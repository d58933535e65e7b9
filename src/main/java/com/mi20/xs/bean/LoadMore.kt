/*
 * Serializable record; text and the Int flag isShowing are mutable, total is fixed.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class LoadMore(
    var text: String,
    val total: Int,
    var isShowing: Int
) : Serializable
