/*
 * Holds Post entries with maxPostId and maxDiaryId, both required here, unlike TimeContentData.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class TimeContentInfo(
    val postDtos: ArrayList<Post>, val maxPostId: Long, val maxDiaryId: Long
) : Serializable
