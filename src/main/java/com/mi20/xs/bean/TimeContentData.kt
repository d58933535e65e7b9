/*
 * Holds a list of ContentVo and three optional max ids, each null when not set.
 */
package com.mi20.xs.bean

import java.io.Serializable

data class TimeContentData(
    val contentVoList: ArrayList<ContentVo>,
    val maxPostId: Long? = null,
    val maxDiaryId: Long? = null,
    val maxId: Long? = null
) : Serializable
