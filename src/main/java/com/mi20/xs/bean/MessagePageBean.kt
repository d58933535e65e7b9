/*
 * Generic Gson-mapped page of message entries. Alternate JSON names let this one class parse like,
 * at and comment lists and their counts.
 */
package com.mi20.xs.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.ArrayList

data class MessagePageBean<T>(
    @SerializedName(value = "likeList", alternate = ["atList", "commentList"])
    val data: ArrayList<T>,
    @SerializedName(value = "maxId")
    var next: Long,
    @SerializedName(value = "likeNum", alternate = ["atNum","commentNum"])
    val unreadQuantity: Long = 0,
):Serializable
