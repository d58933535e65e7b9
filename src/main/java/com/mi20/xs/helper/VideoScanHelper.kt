/*
 * Builds a newest-first list of MediaData for every video MediaStore reports and posts it to the
 * caller's Handler from a new thread. Unlike the image scan, no filter chain runs, and DURATION is
 * read into the duration field.
 */
package com.mi20.xs.helper

import android.content.Context
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import com.mi20.xs.bean.MediaData
import kotlin.concurrent.thread

/**
 * Scans MediaStore for videos on a background thread and sends the list to the handler as a
 * message with what = 2.
 */
object VideoScanHelper {

    fun start(context: Context, handler: Handler) {
        thread { doScan(context, handler) }
    }

    @Suppress("DEPRECATION")
    private fun doScan(context: Context, handler: Handler) {
        val projection = arrayOf(
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.MIME_TYPE,
            MediaStore.Video.Media.LATITUDE,
            MediaStore.Video.Media.LONGITUDE
        )
        val list = mutableListOf<MediaData>()
        // A null cursor skips the loop, so the handler still receives a message, with an empty
        // list.
        context.contentResolver.query(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Video.Media.DATE_ADDED + " DESC"
        )?.use {
            // Indexes match the projection: 2 is DURATION, 3 the album name and 4 the DATA path;
            // LATITUDE and LONGITUDE at 6 and 7 stay null when the column is null.
            while (it.moveToNext()) {
                list.add(
                    MediaData(
                        id = it.getLong(0),
                        createTime = it.getLong(1),
                        duration = it.getLong(2),
                        albumName = it.getString(3),
                        filePath = it.getString(4),
                        thumbNailPath = null,
                        mimeType = it.getString(5) ?: "video/*",
                        latitude = if (it.isNull(6)) null else it.getFloat(6),
                        longitude = if (it.isNull(7)) null else it.getFloat(7)
                    )
                )
            }
        }
        // The what value differs from the image scan's, so one Handler can tell the two results
        // apart.
        handler.sendMessage(Message.obtain(handler, 2, list))
    }
}
