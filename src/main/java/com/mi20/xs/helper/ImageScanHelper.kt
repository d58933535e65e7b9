/*
 * Builds a newest-first list of MediaData for every image MediaStore reports, runs it through the
 * default image filter chain and posts it to the caller's Handler. start returns at once;
 * querying, filtering and sending all happen on a new thread, and the result reaches the Handler's
 * looper as a Message.
 */
package com.mi20.xs.helper

import android.content.Context
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import com.mi20.xs.bean.MediaData
import com.mi20.xs.util.FilterChainUtil
import kotlin.concurrent.thread

/**
 * Scans MediaStore for images on a background thread and sends the filtered list to the handler
 * as a message with what = 1.
 */
object ImageScanHelper {

    fun start(context: Context, handler: Handler) {
        // Each call starts a separate thread, so overlapping calls each send their own message.
        thread { doScan(context, handler) }
    }

    @Suppress("DEPRECATION")
    private fun doScan(context: Context, handler: Handler) {
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATE_ADDED,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.MIME_TYPE,
            MediaStore.Images.Media.LATITUDE,
            MediaStore.Images.Media.LONGITUDE
        )
        val list = mutableListOf<MediaData>()
        context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )?.use {
            // Column indexes follow the projection order, 0 for _ID through 6 for LONGITUDE;
            // reordering the projection requires changing them.
            while (it.moveToNext()) {
                list.add(
                    MediaData(
                        id = it.getLong(0),
                        createTime = it.getLong(1),
                        duration = null,
                        albumName = it.getString(2),
                        filePath = it.getString(3),
                        thumbNailPath = null,
                        mimeType = it.getString(4) ?: "image/*",
                        latitude = if (it.isNull(5)) null else it.getFloat(5),
                        longitude = if (it.isNull(6)) null else it.getFloat(6)
                    )
                )
            }
        }
        // The list object sent below is the one given to doFilter, so the handler sees what the
        // filter chain leaves in it.
        FilterChainUtil.getDefaultImageFilterChain().doFilter(list)
        handler.sendMessage(Message.obtain(handler, 1, list))
    }
}
