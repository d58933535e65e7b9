/*
 * Describes one reward entry, read by Gson: its time as a String, plus an Int type and amount.
 */
package com.mi20.xs.bean

import com.google.gson.annotations.SerializedName

data class RewardRecord(
    @SerializedName("rewardTime")
    val rewardTime: String,
    @SerializedName("rewardType")
    val rewardType: Int,
    @SerializedName("rewardAmount")
    val rewardAmount: Int
)
