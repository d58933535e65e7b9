/*
 * Wraps a list of PostInfo entries in a mutable ArrayList.
 */
package com.mi20.xs.bean

data class FocusPost(
    val list: ArrayList<PostInfo>
)
