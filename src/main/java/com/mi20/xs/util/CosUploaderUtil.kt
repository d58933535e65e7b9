/*
 * Uploads local files to the image host as plain HTTP PUT requests on one shared OkHttpClient.
 * Each upload method builds a storage key from a folder prefix, a user id and the file name, and
 * passes it to uploadFile. uploadFile reports through a CosTransferResult on OkHttp's callback
 * thread. uploadFileAsCoroutine sends the same request but suspends until it ends and returns the
 * key. The key reported on success is exactly the path appended to IMAGE_HOST in the request.
 */
package com.mi20.xs.util

import android.content.Context
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Uploads files to the image host: the bytes are PUT to IMAGE_HOST + key, and the key (for
 * example "avatar/<userId>/<file>") is what the server stores and the app later shows through
 * the same host. Callbacks run on a background thread.
 */
object CosUploaderUtil {
    const val IMAGE_HOST = "http://img.example:8880/image/"
    /**
     * Built on first use and then reused, so all uploads share its connection pool and dispatcher
     * threads.
     */
    private val client by lazy { OkHttpClient() }

    /**
     * Bare folder prefixes for chat media; no user id or file name is added here.
     */
    fun getMsgImage(): String = "msg/image/"
    fun getMsgVideo(): String = "msg/video/"
    fun getMsgAudio(): String = "msg/audio/"

    fun uploadAvatarImage(context: Context, path: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("avatar/", UserUtil.getUserId(), path), result)

    fun uploadCoverImage(context: Context, path: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("cover/", UserUtil.getUserId(), path), result)

    fun uploadDiaryImage(context: Context, path: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("diary/", UserUtil.getUserId(), path), result)

    fun uploadFeedBackImage(context: Context, path: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("feedback/", UserUtil.getUserId(), path), result)

    fun uploadReportImage(context: Context, path: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("report/", UserUtil.getUserId(), path), result)

    fun uploadServerImage(context: Context, path: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("server/", UserUtil.getUserId(), path), result)

    fun uploadTaskImage(context: Context, path: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("task/", UserUtil.getUserId(), path), result)

    /** Certificate photos (ID card, student card) of the given user. */
    fun uploadImage(context: Context, path: String, userId: String, result: CosTransferResult) =
        uploadFile(context, path, userKey("credentials/", userId, path), result)

    /**
     * Keeps only the last path segment. For example, prefix "task/", user "42" and path
     * "/cache/a/b.jpg" give "task/42/b.jpg". Two files with the same name from one user therefore
     * get the same key.
     */
    private fun userKey(prefix: String, userId: String, path: String) = "$prefix$userId/${File(path).name}"

    /** Uploads localPath under cosKey: onSuccess(cosKey) or onFailed(HTTP code, -1 without one), then onFinish. */
    fun uploadFile(context: Context, localPath: String, cosKey: String, result: CosTransferResult) {
        // enqueue returns at once. Both branches end with onFinish, so a caller can tidy up in one
        // place whatever the outcome.
        client.newCall(request(localPath, cosKey)).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // -1 means no HTTP response arrived at all, for example a connection or file read
                // error.
                result.onFailed(-1)
                result.onFinish()
            }

            override fun onResponse(call: Call, response: Response) {
                // use closes the response before onFinish runs. An HTTP error such as 403 passes
                // its status code to onFailed.
                response.use { if (it.isSuccessful) result.onSuccess(cosKey) else result.onFailed(it.code) }
                result.onFinish()
            }
        })
    }

    /** Uploads and waits: the key on success, "" on failure. */
    suspend fun uploadFileAsCoroutine(context: Context, localPath: String, cosKey: String): String =
        withContext(Dispatchers.IO) {
            try {
                // A non-2xx status and an IOException both give the empty string, so callers can
                // only tell success from failure.
                client.newCall(request(localPath, cosKey)).execute().use { if (it.isSuccessful) cosKey else "" }
            } catch (e: IOException) {
                ""
            }
        }

    /**
     * The PUT target is IMAGE_HOST followed by the key. The file body is read when the call runs,
     * not when the request is built.
     */
    private fun request(localPath: String, cosKey: String): Request =
        Request.Builder().url(IMAGE_HOST + cosKey).put(File(localPath).asRequestBody()).build()
}
