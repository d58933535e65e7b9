/*
 * Not serializable: an Int avatar, a name and a list of tab strings.
 */
package com.mi20.xs.bean

data class Cate(
    val avatar: Int,
    val name: String,
    val tabs: List<String>
)
