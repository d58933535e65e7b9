/*
 * Helpers for message media: downloading a file to a path, reading a clip length written into a
 * URL, and turning seconds into minute and second text. The download starts as soon as the call is
 * made, and onCompleted runs later from the downloader's completion callback.
 */
package com.mi20.xs.util

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadSampleListener
import com.liulishuo.filedownloader.FileDownloader
import java.io.File
import java.util.regex.Pattern

object MessageUtils {

    suspend fun saveFile(url: String, destFile: File, onCompleted:() ->Unit) {
        FileDownloader.getImpl()
            .create(if (url.startsWith("http")) url else CosUploaderUtil.IMAGE_HOST + url)
            .setPath(destFile.absolutePath)
            .setListener(object :FileDownloadSampleListener(){
                override fun completed(task: BaseDownloadTask) {
                    onCompleted.invoke()
                }

                override fun progress(
                    task: BaseDownloadTask?,
                    soFarBytes: Int,
                    totalBytes: Int
                ) {
                    super.progress(task, soFarBytes, totalBytes)
                    val percent = (soFarBytes.toInt() * 100) / (totalBytes.toInt())
                }

                override fun error(task: BaseDownloadTask, e: Throwable) {
                    super.error(task, e)
                }
            }).start()
    }

    fun extractDuration(url: String): Int? {
        // The lookahead allows no slash after the match, so only the last path segment is checked:
        // "/v/clip-15s.mp4" gives 15.
        val pattern = Pattern.compile("-(\\d+)s\\.(?=[^/]*$)")
        val matcher = pattern.matcher(url)
        return if (matcher.find()) {
            // Digits too long for an Int yield null.
            matcher.group(1)?.toIntOrNull()
        } else {
            null
        }
    }
    
    fun formatSecondsToVideoTime(seconds: Int): String {
        val minutes = seconds / 60
        val remainingSeconds = seconds % 60
        // Minutes do not roll into hours: 75 gives "01:15", 3725 gives "62:05".
        return String.format("%02d:%02d", minutes, remainingSeconds)
    }

}
