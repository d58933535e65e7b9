/*
 * Holds a mutable list of task applications and an unread count, which defaults to zero.
 */
package com.mi20.xs.rw.bean

data class AllSignBean(
        var list: MutableList<TaskApplysBean>,
        var unreadCount: Long = 0
)
