/*
 * Parses server date text into epoch milliseconds and formats milliseconds back into local date
 * text. On API 26 and above, parseToTimestamp tries an ISO-8601 instant, then a fixed pattern, and
 * then the SimpleDateFormat list. Older devices go straight to that list. Parsing that matches
 * nothing ends in a ParseException, while a formatting failure yields the raw number as text.
 */
@file:JvmName("MessageMapperKt")

package com.mi20.xs.database.entity

import android.os.Build
import java.text.ParseException
import java.text.SimpleDateFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun String.parseToTimestamp(): Long {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        // Any exception here, not only a parse error, moves on to the next attempt, so every
        // failure on this branch reaches the legacy list.
        try {
            // 尝试解析ISO-8601格式
            Instant.parse(this).toEpochMilli()
        } catch (e: Exception) {
            try {
                // 尝试解析常见日期格式
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                Instant.from(formatter.parse(this)).toEpochMilli()
            } catch (e: Exception) {
                // 使用兼容格式作为最后手段
                parseWithLegacyFormatters(this)
            }
        }
    } else {
        parseWithLegacyFormatters(this)
    }
}

/**
 * 使用传统方式解析（支持旧Android版本）
 */
private fun parseWithLegacyFormatters(text: String): Long {
    // New formatters are built on each call, so no SimpleDateFormat instance is shared between
    // threads. The first pattern that parses wins. The last two read the text in the device's
    // default time zone.
    val formatters = listOf(
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.ROOT).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        },
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT),
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ROOT)
    )

    for (formatter in formatters) {
        try {
            // On success this returns at once and the remaining patterns are not tried.
            return formatter.parse(text)?.time ?: 0L
        } catch (e: ParseException) {
            // 尝试下一个格式
        }
    }
    // Text that matches no pattern raises a ParseException.
    throw ParseException("Unparseable date: \"$text\"", 0)
}

/**
 * 将时间戳转换为本地日期字符串
 * @param pattern 返回的日期格式（默认："yyyy-MM-dd HH:mm:ss"）
 */
fun Long.toLocalDateString(
    pattern: String = "yyyy-MM-dd HH:mm:ss"
): String {
    // Both branches render in the device's default zone, so the same value can read differently on
    // devices set to different zones.
    return try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // An invalid pattern makes ofPattern throw, and the catch below then returns the
            // number unchanged.
            val formatter = DateTimeFormatter.ofPattern(pattern)
            Instant.ofEpochMilli(this)
                .atZone(ZoneId.systemDefault())
                .format(formatter)
        } else {
            SimpleDateFormat(pattern, Locale.getDefault())
                .format(Date(this))
        }
    } catch (e: Exception) {
        // 如果转换失败，返回原始时间戳字符串
        this.toString()
    }
}
