/*
 * Streams an HTTP download to a local file while updating a progress bar, then passes the file to
 * DialogUtil.installApk. OkHttp calls onResponse on a background thread, so each progress value
 * and the final install are moved to the main thread through Rx, and error toasts go through
 * progressBar.post. A non-success response shows a toast, and a failed read or write deletes the
 * partial file.
 */
package com.mi20.xs.util

import android.content.Context
import android.widget.ProgressBar
import com.mi20.xs.manager.LogManager
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DownloadCallback(
    private val savePath: String,
    private val saveFileName: String,
    private val progressBar: ProgressBar,
    private val context: Context
) : Callback {
    override fun onFailure(call: Call, e: IOException) {
        ToastUtil.show("下载失败")
    }

    override fun onResponse(call: Call, response: Response) {
        var inputStream: InputStream? = null
        val buf = ByteArray(2048)
        var len = 0
        var lastRead = 0L
        var fos: FileOutputStream? = null
        // 储存下载文件的目录
        val dir=File(savePath)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // The file is opened at saveFileName as given, so it must be a full path; savePath is only
        // used to make sure the directory exists.
        val file=File(saveFileName)
        try {
            val body = response.body
            if (!response.isSuccessful) {
                response.close()
                progressBar.post { ToastUtil.show("下载失败") }
                return
            }
            inputStream = body!!.byteStream()
            val total = body.contentLength()
            fos = FileOutputStream(file)
            while (inputStream.read(buf).also { len = it } != -1) {
                fos!!.write(buf, 0, len)
                lastRead += len.toLong()
                // This is the percentage of bytes read against the declared length; for example,
                // 2048 of 4096 bytes gives 50.
                val progress = (lastRead * 1.0f / total * 100).toInt()
                Observable.just(progress).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()).subscribe{
                    LogManager.e("下载中$it")
                    progressBar.progress = it
                }
            }
            fos.flush()
            Observable.just(100).subscribeOn(Schedulers.io()).observeOn(
                AndroidSchedulers.mainThread()).subscribe {
                // 下载完成
                DialogUtil.installApk(saveFileName,context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // Removes the partially written file before reporting the failure.
            file.delete()
            progressBar.post { ToastUtil.show("下载失败") }
        } finally {
            try {
                inputStream?.close()
                fos?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
