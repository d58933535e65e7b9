package com.mi20.xs.helper

import android.content.Context
import android.database.Cursor
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import com.juandou.mediapikcer.util.ScanResultUtil
import com.mi20.xs.media.com.darsh.multipleimageselect.models.Album
import kotlin.concurrent.thread

object AlbumScanHelper {


    fun start(context: Context, handler: Handler) {
        // The query runs on a new background thread. Results come back only as a message through
        // the handler.
        thread { doScan(context, handler) }

    }

    private fun doScan(context: Context, handler: Handler) {
        val projection = arrayOf(
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA
        )
        var cursor: Cursor? = null
        try {
            cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, null
            )
            if (cursor != null && cursor.moveToFirst()) {
                // parseData iterates with moveToNext, so start before the first row
                cursor.moveToPosition(-1)
                parseData(cursor,handler)
            } else parseData(null, handler)
        } finally {
            cursor?.close()
        }
    }

    /**
     * Builds one Album per bucket name, paired with the data path of the first row seen in that
     * bucket. Rows with a null bucket name are skipped.
     */
    private fun parseData(cursor: Cursor?, handler: Handler) {
        // all photo list, in which photes are divided into catogories according to their location
        val albumList = ArrayList<Album>()
        // to detect if a location folder is already added into albumList
        var albumMap = HashMap<String, Int>()
        val fileNames = LinkedHashSet<String>()
        cursor?.use {
            val nameColumnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)

            while (it.moveToNext()) {
                val albumName = it.getString(nameColumnIndex)
                if (albumName != null) {
                    if (albumMap.containsKey(albumName)) {
                        // Later rows of an already known bucket only raise its count and add no
                        // album.
                        albumMap[albumName] = albumMap[albumName]!!.plus(1)
                    } else {
                        albumMap[albumName] = 1
                        val name = ScanResultUtil
                            .getStringResultByKey(it, MediaStore.Images.Media.DISPLAY_NAME)
                        val path = ScanResultUtil.getStringResultByKey(it, MediaStore.Images.Media.DATA)
                        albumList.add(Album(albumName, path))
                        fileNames.add(name)
                    }
                }
            }

        }

        // The list is empty when the query returned no rows or every bucket name was null.
        val message = Message()
        message.obj = albumList
        message.what = 0
        handler.sendMessage(message)

    }


}
