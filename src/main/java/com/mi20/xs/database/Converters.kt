/*
 * Null passes through in both directions, so nullable Date columns round-trip; a stored 0 maps
 * back to Date(0), the epoch itself.
 */
package com.mi20.xs.database

import androidx.room.TypeConverter
import java.util.Date

/** Room column conversions: dates are stored as ms since the epoch. */
class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? = date?.time
}
