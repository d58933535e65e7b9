/*
 * Wraps a single assignee id string in a data class.
 */
package com.mi20.xs.rw.bean

data class AssignBean(
        var assigneeId: String
)
