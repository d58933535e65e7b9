/*
 * Uploads message media (images, videos, audio) to cos storage, building each remote key from a
 * caller-given prefix, the current user id and a file name. Images are first decoded and scaled
 * through GlideUtil, saved as a local JPEG whose name carries a timestamp and the pixel size, and
 * then handed to CosUploaderUtil.uploadFile. Each upload reports through a CosTransferResult whose
 * success hook passes on either the remote filename or a Message built by
 * Message.generateSendMessage, and whose failure hook calls onFail. No state is kept between
 * calls.
 */
package com.mi20.xs.util

import android.content.Context
import com.mi20.xs.bean.MediaData
import com.mi20.xs.database.entity.Message
import com.mi20.xs.manager.LogManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

object MediaUploadUtils {
    /** 获取cos上的文件名  */
    internal fun getCosFilename(filename: String, cosPath: String): String {
        // No separator is inserted between cosPath and the user id, so the prefix must end with
        // its own slash if one is wanted; for example "img/", user "7" and "a.jpg" give
        // "img/7/a.jpg".
        return String.format("%s%s/%s", cosPath, UserUtil.getUserId(), filename)
    }

    /**
     * 上传图片
     * 将图片压缩保存到本地，然后保存到cos
     */
    fun uploadImage(
        cosPath: String,
        context: Context,
        imagePath: String,
        onSuccess: (obj: Message) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        // 图片压缩
        val bitmapPair = GlideUtil.getimage(imagePath, Integer.MAX_VALUE, 1080)
        // getimage returns the bitmap paired with its resulting (width, height); uploadImages uses
        // maxMsgImageWH in the place of 1080 here.
        val bitmap = bitmapPair.first
        // 将图片缓存到本地
        val timeStamp = SimpleDateFormat("yyyy_MM_dd_HHmmss_SSS", Locale.getDefault()).format(Date())
        val widthPix = bitmapPair.second.first      // 记录压缩后分辨率（像素）
        val heightPix = bitmapPair.second.second
        // The name records the compressed size, so a 1080x810 result ends in "-1080X810.jpg". The
        // millisecond timestamp keeps names from calls in different milliseconds apart.
        val fileName = "_${timeStamp}-${widthPix}X${heightPix}.jpg"
        // A null bitmap throws here. If saving returns null, the method returns without calling
        // onFail, so the caller hears nothing.
        val file = GlideUtil.saveFile(bitmap!!, fileName) ?: return

        val filename = file.name
        val path = file.absolutePath
        // 将图片上传到cos
        CosUploaderUtil.uploadFile(context, path, getCosFilename(filename,cosPath), object :
            CosTransferResult {
            override fun onSuccess(filename: String) {
                // The message pairs the remote filename with the original, uncompressed local
                // path, not the compressed copy that was uploaded.
                onSuccess(Message.generateSendMessage(Message.TYPE_IMAGE, "", filename, originImagePath = imagePath))
            }

            override fun onFailed(code: Int) {
                LogManager.e("Cos upload-" + file.absolutePath + " image fail! " + code)
                if (onFail != null) {
                    onFail!!()
                }

            }

            override fun onFinish() {
            }
        })

    }

    fun uploadMessageVideo(
        context: Context, coroutineScope: CoroutineScope, videoPath: String, coverPath: String,
        uploadVideoName: String, uploadCoverName: String,
        onSuccess: (String, String) -> Unit, onFail: (() -> Unit)? = null
    ) {
        // Both uploads start at once under async and are awaited in turn. An empty name from
        // either one counts as failure, so success needs both. The callbacks run on the IO
        // dispatcher, not the main thread.
        coroutineScope.launch(Dispatchers.IO) {
            val fileName = async(Dispatchers.IO) {
                CosUploaderUtil.uploadFileAsCoroutine(
                    context,
                    videoPath,
                    getCosFilename(uploadVideoName,CosUploaderUtil.getMsgVideo())
                )
            }
            val coverName = async(Dispatchers.IO) {
                CosUploaderUtil.uploadFileAsCoroutine(
                    context,
                    coverPath,
                    getCosFilename(uploadCoverName,CosUploaderUtil.getMsgVideo())
                )

            }
            val videoName = fileName.await()
            val coverImageName = coverName.await()
            if (videoName.isNotEmpty() && coverImageName.isNotEmpty()) {
                onSuccess(videoName, coverImageName)
            } else {
                if (onFail != null) {
                    onFail()
                }
            }
        }
    }
    /**
     * 上传视频
     * 外面记得压缩视频
     */
    fun uploadVideo(
        cosPath: String,
        context: Context,
        videoMedia: MediaData,
        onSuccess: (obj: String) -> Unit,
        onFail: (() -> Unit)? = null
    ) {

        // The remote key reuses the last path segment of the local file, and the file is sent as
        // is, with no compression.
        CosUploaderUtil.uploadFile(
            context,
            videoMedia.filePath.toString(),
            getCosFilename(videoMedia.filePath.toString().split("/").last(),cosPath),
            object : CosTransferResult {
                override fun onSuccess(filename: String) {
                    onSuccess(filename)
                }

                override fun onFailed(code: Int) {
                    if (onFail != null) {
                        onFail()
                    }
                }

                override fun onFinish() {
                }
            })
    }

    /**
     * 上传消息视频：封面与视频同名，扩展名为 .jpg（接收方据此取封面）。onProgress 得到两个文件的总字节数与已上传字节数。
     */
    fun uploadVideo(
        cosPath: String,
        context: Context,
        videoPath: String?,
        coverPath: String?,
        onSuccess: (Message) -> Unit,
        onFail: (String) -> Unit,
        onProgress: (total: Long, progress: Long) -> Unit
    ) {
        // Both paths are required; a missing one fails at once with a message, before any upload
        // starts.
        if (videoPath.isNullOrEmpty() || coverPath.isNullOrEmpty()) {
            onFail("视频文件不存在")
            return
        }
        // The cover is stored under the video's key with the extension swapped, so "vid/" plus
        // "/x/v.mp4" for user 7 gives "vid/7/v.mp4" and "vid/7/v.jpg". A name with no dot just
        // gets ".jpg" appended.
        val videoKey = getCosFilename(File(videoPath).name, cosPath)
        val coverSize = File(coverPath).length()
        // The total is taken before uploading. File.length gives 0 for a file that does not exist.
        val total = File(videoPath).length() + coverSize
        CosUploaderUtil.uploadFile(context, coverPath, videoKey.substringBeforeLast(".") + ".jpg", object : CosTransferResult {
            override fun onSuccess(filename: String) {
                // Progress is reported at only two points: coverSize after the cover and total
                // after the video, with nothing in between.
                onProgress(total, coverSize)
                // The video upload is nested inside the cover's success, so a failed cover means
                // the video is never sent.
                CosUploaderUtil.uploadFile(context, videoPath, videoKey, object : CosTransferResult {
                    override fun onSuccess(filename: String) {
                        onProgress(total, total)
                        onSuccess(Message.generateSendMessage(Message.TYPE_VIDEO, "", filename, videoPath, coverPath))
                    }

                    override fun onFailed(code: Int) {
                        onFail("视频上传失败")
                    }

                    override fun onFinish() {
                    }
                })
            }

            override fun onFailed(code: Int) {
                onFail("视频封面上传失败")
            }

            override fun onFinish() {
            }
        })
    }

    /** 上传音频语音、音频文件 */
    fun uploadAudio(
        cosPath: String,
        context: Context,
        absoluteAudioPath: String,
        duration: Int,
        onSuccess: (Message) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        val file = File(absoluteAudioPath)
        // 在文件名中加入时长信息
        val audioName = file.nameWithoutExtension + "-" + duration + "s." + file.extension
        CosUploaderUtil.uploadFile(context, absoluteAudioPath, getCosFilename(audioName, cosPath), object :
            CosTransferResult {
            override fun onSuccess(filename: String) {
                onSuccess.invoke(Message.generateSendMessage(Message.TYPE_AUDIO, "", filename, originSoundPath = absoluteAudioPath))
            }

            override fun onFailed(code: Int) {
                LogManager.e("Cos upload-" + absoluteAudioPath + " audio fail! " + code)
                onFail?.invoke()
            }

            override fun onFinish() {
            }
        })
    }

    /** 消息压缩图片最大宽/高像素 */
    private const val maxMsgImageWH = 720

    /**
     * 上传多张图片
     * 将图片压缩保存到本地，然后保存到cos
     */
    fun uploadImages(
        cosPath: String,
        context: Context,
        imageList: List<String>,
        onSuccess: (Int, String, Int) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        LogManager.e("uploadImages imageList:$imageList")
        if (imageList.isNotEmpty()) {
            // Each image is compressed and uploaded on its own, so callbacks may come back in any
            // order. The index tells the caller which image finished, and the size lets it count
            // toward completion. onFail can fire once per failed image.
            for ((index, imagePath) in imageList.withIndex()) {
                // 图片压缩
                val bitmapPair = GlideUtil.getimage(imagePath, Integer.MAX_VALUE, maxMsgImageWH)

                // 将图片缓存到本地
                val bitmap = bitmapPair.first
                val timeStamp = SimpleDateFormat("yyyy_MM_dd_HHmmss_SSS", Locale.getDefault()).format(Date())
                val widthPix = bitmapPair.second.first      // 记录压缩后分辨率（像素）
                val heightPix = bitmapPair.second.second
                val fileName = "_${timeStamp}-${widthPix}X${heightPix}.jpg"
                // A failed save skips that image silently, so successes can fall short of
                // imageList.size without any failure callback.
                val file = GlideUtil.saveFile(bitmap!!, fileName) ?: continue

                val filename = file.name
                val path = file.absolutePath
                // 将图片上传到cos
                CosUploaderUtil.uploadFile(context, path, getCosFilename(filename, cosPath), object :
                    CosTransferResult {
                    override fun onSuccess(filename: String) {
                        onSuccess(index, filename, imageList.size)
                    }

                    override fun onFailed(code: Int) {
                        LogManager.e("Cos upload-" + cosPath + " image fail! " + code)
                        onFail?.invoke()
                    }

                    override fun onFinish() {
                    }
                })
            }
        }
    }
}
