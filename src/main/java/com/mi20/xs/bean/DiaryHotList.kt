/*
 * Hot diary list bounded by Long start and end times.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class DiaryHotList(
    val startTime: Long,
    val endTime: Long,
    val hotList: ArrayList<DiaryTagDetailInfo>,
): Serializable
