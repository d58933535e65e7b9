/*
 * Keeps a per-user, per-day reward type and reward switch in the private REWARD_CONFIG
 * SharedPreferences file. Every key starts with reward_config_<userId>_<yyyyMMdd>, built from the
 * device clock on each call, so values set on one day are not seen the next day. This class
 * removes only the current day's keys. Readers treat -1 as unset.
 */
package com.mi20.xs.util

import android.content.Context
import android.content.SharedPreferences
import com.mi20.xs.main.application.StarApplication
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 奖励类型和开关配置
 * 通过SP按用户和日期存储当天的选择结果
 */
class RewardConfigUtil {
    companion object {
        private const val PREF_NAME = "REWARD_CONFIG"

        private fun getSharedPreferences(): SharedPreferences {
            return StarApplication.instance.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
        }

        /**
         * 获取当天日期字符串
         */
        private fun getTodayKey(userId: String): String {
            // The date uses the default time zone, so the key rolls over at local midnight. For
            // example, user 42 gets reward_config_42_ followed by the eight-digit date.
            val sdf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
            val today = sdf.format(Date())
            return "reward_config_${userId}_$today"
        }

        /**
         * 获取存储key的前缀
         */
        private fun getConfigKeyPrefix(userId: String): String {
            return getTodayKey(userId)
        }

        /**
         * 获取打赏类型（如果没有则创建并返回默认值，默认为1）
         */
        fun getOrSetOnlineRewardType(userId: String, defaultType: Int = 1): Int {
            val key = "${getConfigKeyPrefix(userId)}_onlineRewardType"
            val sp = getSharedPreferences()
            // A stored type of -1 reads as absent. The first read stores defaultType, so later
            // calls keep that value whatever default they pass: if default 2 is stored first, a
            // later call with default 1 returns 2.
            val value = sp.getInt(key, -1)
            if (value != -1) {
                return value
            }
            // 如果没有，创建并保存指定默认值
            sp.edit().putInt(key, defaultType).apply()
            return defaultType
        }

        /**
         * 设置打赏类型
         */
        fun setOnlineRewardType(userId: String, type: Int) {
            val key = "${getConfigKeyPrefix(userId)}_onlineRewardType"
            getSharedPreferences().edit().putInt(key, type).apply()
        }

        /**
         * 获取开关状态（如果没有则返回-1）
         */
        fun getOrSetRewardSwitch(userId: String): Int {
            // Unlike the type getter, this writes nothing and returns -1 when no switch has been
            // set today.
            val key = "${getConfigKeyPrefix(userId)}_rewardSwitch"
            val sp = getSharedPreferences()
            val value = sp.getInt(key, -1)
            if (value != -1) {
                return value
            }
            return -1
        }

        /**
         * 设置开关状态
         */
        fun setRewardSwitch(userId: String, switchValue: Int) {
            val key = "${getConfigKeyPrefix(userId)}_rewardSwitch"
            getSharedPreferences().edit().putInt(key, switchValue).apply()
        }

        /**
         * 获取当天的完整配置（打赏类型和开关）
         */
        fun getTodayConfig(userId: String): Pair<Int, Int> {
            // Reading the config stores type 1 if no type is stored for today yet.
            val type = getOrSetOnlineRewardType(userId)
            val switch = getOrSetRewardSwitch(userId)
            return Pair(type, switch)
        }

        /**
         * 设置当天的完整配置
         */
        fun setTodayConfig(userId: String, onlineRewardType: Int, rewardSwitch: Int) {
            setOnlineRewardType(userId, onlineRewardType)
            setRewardSwitch(userId, rewardSwitch)
        }

        /**
         * 清除当天的配置（用于重置）
         */
        fun clearTodayConfig(userId: String) {
            val sp = getSharedPreferences()
            val typeKey = "${getConfigKeyPrefix(userId)}_onlineRewardType"
            val switchKey = "${getConfigKeyPrefix(userId)}_rewardSwitch"
            sp.edit()
                .remove(typeKey)
                .remove(switchKey)
                .apply()
        }
    }
}
