/*
 * Models reward settings, totals and a list of RewardRecord entries, read by Gson using
 * SerializedName keys that match each property name.
 */
package com.mi20.xs.bean

import com.google.gson.annotations.SerializedName

/**
 * Gson fills these fields by reflection, so a missing JSON key can leave a non-null field null, or
 * an Int at zero.
 */
data class RewardInfo(
    @SerializedName("onlineRewardType")
    val onlineRewardType: Int,
    @SerializedName("rewardSwitch")
    val rewardSwitch: Int,
    @SerializedName("rewardRecordList")
    val rewardRecordList: List<RewardRecord>,
    @SerializedName("transferStatus")
    val transferStatus: Int,
    @SerializedName("totalAmount")
    val totalAmount: Int,
    @SerializedName("withdrawAmount")
    val withdrawAmount: Int,
    @SerializedName("transferAmount")
    val transferAmount: Int,
    @SerializedName("onlineRewardStatus")
    val onlineRewardStatus: Int,
    @SerializedName("publishRewardStatus")
    val publishRewardStatus: Int,
    @SerializedName("commentRewardStatus")
    val commentRewardStatus: Int
)
