/*
 * Holds two in-progress counts, one for services and one for tasks.
 */
package com.mi20.xs.fw.bean

data class InProgressNumBean(
    var serviceInProgressNum: Int,
    var taskInProgressNum: Int
)
