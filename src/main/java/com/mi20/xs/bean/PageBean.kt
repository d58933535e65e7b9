/*
 * Wraps one page of Gson-parsed items with a numeric cursor read into next.
 */
package com.mi20.xs.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PageBean<T>(
    @SerializedName(value = "likeList", alternate = ["atList", "commentList", "diaryDtoList", "hotList", "broadcasts", "users", "list", "contactDtos", "contactGroupMap", "posts"])
    val data: ArrayList<T>,
    @SerializedName(value = "maxId", alternate = ["startTime", "lastMessageTimeStamp"])
    var next: Long,
    @SerializedName(value = "endTime")
    val endTime: Long = 0,
) : Serializable
