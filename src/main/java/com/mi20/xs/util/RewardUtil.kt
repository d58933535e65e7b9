/*
 * Records, per user and per day, whether the publish and comment rewards were handed out. The
 * flags are booleans in the private REWARD_DAILY_STATUS SharedPreferences file, separate from
 * RewardConfigUtil's file. Keys are reward_daily_<userId>_<yyyyMMdd> plus _publish or _comment,
 * with the date taken from the local clock on each call.
 */
package com.mi20.xs.util

import android.content.Context
import android.content.SharedPreferences
import com.mi20.xs.main.application.StarApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 每日奖励状态工具类
 * 通过SP按用户和日期存储当天奖励发放状态
 */
object RewardUtil {
    private const val PREF_NAME = "REWARD_DAILY_STATUS"

    private fun getSharedPreferences(): SharedPreferences {
        return StarApplication.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
    }

    /**
     * 获取当天日期字符串
     */
    private fun getTodayKey(userId: String): String {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val today = sdf.format(Date())
        return "reward_daily_${userId}_${today}"
    }

    /**
     * 检查当天是否已发放发帖奖励
     */
    fun hasPublishedToday(userId: String): Boolean {
        val key = "${getTodayKey(userId)}_publish"
        // An absent key reads as false, so each new local day starts with both rewards unclaimed.
        return getSharedPreferences().getBoolean(key, false)
    }

    /**
     * 标记当天已发放发帖奖励
     */
    fun markPublishedToday(userId: String) {
        val key = "${getTodayKey(userId)}_publish"
        getSharedPreferences().edit().putBoolean(key, true).apply()
    }

    /**
     * 检查当天是否已发放评论奖励
     */
    fun hasCommentedToday(userId: String): Boolean {
        val key = "${getTodayKey(userId)}_comment"
        return getSharedPreferences().getBoolean(key, false)
    }

    /**
     * 标记当天已发放评论奖励
     */
    fun markCommentedToday(userId: String) {
        val key = "${getTodayKey(userId)}_comment"
        getSharedPreferences().edit().putBoolean(key, true).apply()
    }

    /**
     * 获取当前时间字符串（yyyy-MM-dd HH:mm:ss）
     */
    fun formatRewardTime(): String {
        // Uses the local time zone and has no link to the status keys.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        return sdf.format(Date())
    }

    /**
     * 清除当天奖励状态（用于重置）
     */
    fun clearTodayStatus(userId: String) {
        val sp = getSharedPreferences()
        val publishKey = "${getTodayKey(userId)}_publish"
        // Only the current day's two keys are removed. Entries for earlier days stay in the file.
        val commentKey = "${getTodayKey(userId)}_comment"
        sp.edit()
            .remove(publishKey)
            .remove(commentKey)
            .apply()
    }
}
