// Replacement for com.juandou's ScanResultUtil (not served): reads a column of the current row of a media-store cursor.
package com.juandou.mediapikcer.util

import android.database.Cursor

object ScanResultUtil {
    /** The string in column [key] of the cursor's current row; "" when the column is missing or null. */
    fun getStringResultByKey(cursor: Cursor, key: String): String {
        val index = cursor.getColumnIndex(key)
        if (index < 0 || cursor.isNull(index)) return ""
        return cursor.getString(index) ?: ""
    }
}
