/*
 * Diary detail list plus next, which Gson reads from the JSON key maxId.
 */
package com.mi20.xs.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DiaryData(
    val diaryDtoList: ArrayList<DiaryTagDetailInfo>,

    @SerializedName("maxId")
    var next: Long
) : Serializable
