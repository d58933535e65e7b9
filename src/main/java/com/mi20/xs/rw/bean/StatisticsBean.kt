/*
 * Groups four mutable integer counts for tasks, services, collections and diaries.
 */
package com.mi20.xs.rw.bean

data class StatisticsBean(
    var taskCount: Int,
    var serviceCount: Int,
    var collectCount: Int,
    var diaryNum: Int
)
