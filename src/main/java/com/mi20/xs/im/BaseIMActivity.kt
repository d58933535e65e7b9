/*
 * Chat screen base that keeps the shared message list, plays and records voice clips, opens media
 * viewers, and sends picked photos and videos. initView must run first: it creates the countdown
 * timer, keyboard manager, recorder helper, media player and adapter that the other methods use,
 * and it calls onIMBaseDone last so subclasses see them ready. Each outgoing image, video or voice
 * clip takes the same path: a preview message is sent through the view model's websocket service,
 * the file is uploaded, and the preview is then upgraded in place to the uploaded message or to an
 * error message, matched by the preview's uuid. Videos first pass a compression decision based on
 * their short side, frame rate and bitrate.
 */
package com.mi20.xs.im

import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.view.inputmethod.InputMethodManager
import androidx.activity.result.ActivityResult
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.abedelazizshe.lightcompressorlibrary.VideoQuality
import com.abedelazizshe.lightcompressorlibrary.config.Configuration
import com.abedelazizshe.lightcompressorlibrary.config.VideoResizer
import com.drakeet.multitype.MultiTypeAdapter
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.bean.ChatInfo
import com.mi20.xs.bean.LoadMore
import com.mi20.xs.bean.MediaData
import com.mi20.xs.database.entity.Message
import com.mi20.xs.helper.PlayerHelper
import com.mi20.xs.manager.LogManager
import com.mi20.xs.media.MediaGalleryData
import com.mi20.xs.media.PickMediaGalleryActivity
import com.mi20.xs.util.CosUploaderUtil
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.FileUtil
import com.mi20.xs.util.MediaUploadUtils
import com.mi20.xs.util.SoftHideKeyBoardUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.viewModel.ChatViewModel
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMMessage
import java.io.File
import java.io.IOException
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Subclasses supply the view binding type and must implement scrollToPosition, onIMBaseDone and
 * onKeyBoardShow.
 */
abstract class BaseIMActivity<view : ViewBinding> : BaseActivity<view>() {

    //        开始录制
    var isRecording = false
    var isMeeting = false

    /**
     * The view model is held weakly, so get() can return null; every caller uses a safe call, and
     * that step is silently skipped when the referent is gone.
     */
    val chatViewModel: WeakReference<ChatViewModel> by lazy { ChatViewModelProvider() }

    /**
     * Must be assigned before onActivityResult runs, because that method reads it directly rather
     * than through the guarded conversationId getter.
     */
    lateinit var mChatInfo: ChatInfo

    //    1：c2c，其他：group
    var conversationType = 1

    /**
     * Mixed list backing the adapter, with positions equal to indices: the LoadMore placeholder at
     * index 0, Long timestamp headers, and one ChatBean per message.
     */
    val messages = arrayListOf<Any>()

    /**
     * Replaced by a fresh instance on every play; onDestroy releases whichever instance is
     * current.
     */
    lateinit var mMediaPlayer: MediaPlayer

    /**
     * Subfolder for voice files, used both by the recorder helper and in the local cache paths
     * built from filesDir.
     */
    private val mPath: String = "/sound/"

    override fun initView() {
        // Ticks once a second for at most 60 seconds; the tick argument is ignored, and recordTime
        // simply counts ticks. When the full minute runs out, onFinish stops the recording and
        // sends it.
        countTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(seconds: Long) {
                recordTime++
            }

            override fun onFinish() {
                recordStop()
            }
        }

        SoftHideKeyBoardUtil.assistActivity(this, object : SoftHideKeyBoardUtil.KeyboardChangeListener {
            override fun onKeyboardShow() {
                LogManager.e("onKeyboardShow")
                // Jumps to the newest item when the keyboard opens; with an empty list this passes
                // -1 to the subclass.
                scrollToPosition(messages.size - 1)
                onKeyBoardShow()
            }

            override fun onKeyboardHide() {
                LogManager.e("onKeyboardHide")
            }
        })

//        获取键盘控制器
        imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

//        录音管理(Voice相关)
        this.mPlayerHelper = PlayerHelper.getInstance(mPath)
        // The timer starts only once the helper reports that recording has really begun, so
        // recordTime measures recorded seconds from zero.
        this.mPlayerHelper.setMediaStateListener {
            isRecording = true
            recordTime = 0
            countTimer.start()
            LogManager.e("确认开始")
        }

        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Normal mode keeps voice playback out of call or communication audio mode.
        audioManager.mode = AudioManager.MODE_NORMAL
        // Created up front so that onDestroy and the isPlaying check in soundClick always have an
        // instance, even if nothing was ever played.
        mMediaPlayer = MediaPlayer()

        multiTypeAdapter = MultiTypeAdapter()

        // Called last, so subclass setup can rely on every field above being initialized.
        onIMBaseDone()
    }

    abstract fun scrollToPosition(position: Int)

    abstract fun onIMBaseDone()

    abstract fun onKeyBoardShow()

//    历史消息

    /**
     * 可能回填到开头的数据
     */
    val loadMore: LoadMore = LoadMore("", 0, 0)

    /**
     * Reverses the input and builds the list oldest-first: the placeholder, a timestamp for the
     * first message, then a header before any message more than 20 minutes after the previous one.
     * E.g. gaps of 5 and then 25 minutes give [loadMore, t0, m0, m1, t2, m2].
     */
    open fun loadHistoryMessages(msgList: List<V2TIMMessage>) {
        val list = msgList.reversed()
        list.forEachIndexed { index, it ->
            if (index == 0) {
                messages.add(loadMore)
                messages.add(it.timestamp)
            } else {
                //        间隔大于20分钟才显示时间
                if (DateUtil.getImTimeDiffMinute(list[index - 1].timestamp, it.timestamp) > 20) {
                    messages.add(it.timestamp)
                }
            }
            messages.add(ChatBean(it))
        }

        // Reports the whole list as newly inserted, so this expects messages to be empty before
        // the call; with an empty input it notifies zero items and scrolls to -1.
        multiTypeAdapter.notifyItemRangeInserted(0, messages.size)
        scrollToPosition(messages.size - 1)
    }

    /**
     * Expects msgList newest-first. Each message is inserted at index 1, so later (older) ones end
     * up above earlier ones and the page reads oldest-first below the placeholder. The placeholder
     * must already be at index 0, since add(1, …) on an empty ArrayList throws.
     */
    open fun loadMoreMessages(msgList: List<V2TIMMessage>) {
//        插入到开头的条目数
        var count = 0
        msgList.forEachIndexed { index, it ->
//                    添加消息
            this.messages.add(1, ChatBean(it))
            count++
            if (index == (msgList.size - 1)) {
                // The oldest message of the page always gets a header. Trace for [m2, m1, m0]
                // where only m0→m1 exceeds 20 minutes: [L, m2] → [L, m1, m2] → [L, t1, m1, m2] →
                // [L, m0, t1, m1, m2] → [L, t0, m0, t1, m1, m2], so count is 5.
                this.messages.add(1, it.timestamp)
                count++
            } else if (DateUtil.getImTimeDiffMinute(msgList[index + 1].timestamp, it.timestamp) > 20) {
                //        间隔大于20分钟才显示时间
                this.messages.add(1, it.timestamp)
                count++
            }
        }

        // The new items occupy positions 1 through count, ahead of the previously loaded page.
        multiTypeAdapter.notifyItemRangeInserted(1, count)
        scrollToPosition(count - 1)
    }

    /**
     * 判断是否还能加载更多
     */
    var canLoadMore = true

    val conversationId: String?
        get() {
            // Null until mChatInfo is assigned; callers in this class apply !!, so they need both
            // mChatInfo and its id to be present.
            return if (::mChatInfo.isInitialized) mChatInfo.conversationId else null
        }

    val friends = arrayListOf<V2TIMFriendInfo>()

    //播放语音
    private fun play(realPath: String) {
        try {
            mMediaPlayer = MediaPlayer()
            mMediaPlayer.setDataSource(realPath)
            mMediaPlayer.prepare()
            mMediaPlayer.start()
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Tears down the current player instance when the activity is destroyed.
        mMediaPlayer.stop()
        mMediaPlayer.reset()
        mMediaPlayer.release()
    }

//    键盘控制器
    private lateinit var imm: InputMethodManager

//    打开键盘
    open fun showKeyboard() {
        imm.showSoftInput(binding.root, InputMethodManager.SHOW_IMPLICIT)
    }


//关闭键盘
    open fun hideKeyboard() {
        // Uses the root view's window token, with flags 0, to close whatever keyboard is open on
        // this window.
        imm.hideSoftInputFromWindow(binding.root.windowToken, 0)
    }

    /**
     * Ignores preview messages, status 3 messages and messages with empty content, as the other
     * click handlers do.
     */
    open fun videoClick(message: Message) {
//        无文件，无路径
        if (message.isPreviewMessage || message.status == 3 || message.content.isEmpty()) {
            return
        }

        // Same path scheme as saveMediaMessage (filesDir + folder + uuid), so the player screen
        // can reuse a file already downloaded there.
        val key = "${DisplayUtil.context.filesDir}${if (message.type == 4) mPath else "/video/"}${message.uuid}"

        startActivity(Intent(this, VideoActivityOld::class.java)
            .putExtra("message", message)
            .putExtra("save_path", key))
    }

    /**
     * 混合接口，文件类建议优先级：originPath > content
     */
    open fun soundClick(message: Message) {
        if (message.type == 4) {
//        无文件，无路径
            if (message.isPreviewMessage || message.status == 3 || message.content.isEmpty()) {
                return
            }
            // Resolves a playable local path, downloading it first if needed, then plays it; a
            // clip that is already playing is torn down before the new one starts.
            this.saveMediaMessage(message) { realPath ->
                LogManager.d("soundClick -- $realPath")

                if (!mMediaPlayer.isPlaying) {
                    play(realPath)
                } else {
                    mMediaPlayer.reset()
                    mMediaPlayer.stop()
                    mMediaPlayer.release()
                    play(realPath)
                }
            }

            // Runs right away, without waiting for the download: a received, unread clip is marked
            // read locally, its row is redrawn and the read state is reported to the view model.
            if (message.isReceive && message.contentRead == 0) {
                message.contentRead = 1
//            找到该消息的位置并刷新
                val index = this.messages.indexOfLast {
                    return@indexOfLast it is Message && it.uuid == message.uuid
                }
                multiTypeAdapter.notifyItemChanged(index)

                chatViewModel.get()?.setAudioToRead(message.uuid)
            }
        }
    }

    /**
     * Opens the gallery on every displayable type 2 image in list order, starting at the tapped
     * one.
     */
    open fun imageClick(message: Message) {
        //无文件，无路径
        if (message.isPreviewMessage || message.content.isEmpty() || message.status == 3) {
            return
        }

        val uuid = message.uuid

        // 创建一个 ArrayList 来存储图片
        val images = arrayListOf<MediaData>()
        var position = 0

        // 遍历 messages，将所有图片消息添加到 ArrayList 中
        var index = 0
        // position counts only collected images, not list entries. E.g. images A, B (tapped), C
        // spread among text and headers give position 1; if the tapped uuid is never matched,
        // position stays 0.
        messages.forEach {
            if (it is Message) {
                if (it.type == 2 && !(it.isPreviewMessage || it.status == 3 || it.content.isEmpty())) {
                    images.add(
                        MediaData(null, false, 0, -1, 0L, null, null, it.content, it.content, "image", null, null)
                    )

                    LogManager.e("for uuid$uuid")
                    //判断当前图片的id和点击图片的id是否一样
                    if (it.uuid == uuid) {
                        //获取到当前图片的序号position
                        position = index
                        LogManager.e("if position $position")
                    }
                    index++
                }
            }
        }

        // 启动 PickMediaGalleryActivity 来显示图片
        val intent = Intent(this, PickMediaGalleryActivity::class.java)
        // The image list is passed through MediaGalleryData rather than the intent; only the start
        // position goes in as an extra.
        MediaGalleryData.save(images)
        intent.putExtra("position", position)
        launcherIntent.launch(intent)
    }


    /**
     * Handles only types 3 and 4; for any other type onComplete is never called. A usable origin
     * path wins, then a cached file under filesDir, then a download.
     */
    open fun saveMediaMessage(msg: Message, onComplete: (String) -> Unit) {
        if (msg.type == 4 || msg.type == 3) {
//            键值
            val key = msg.content
//            快速检查是否有本地路径
            val path = msg.usefulOriginPath
            if (path != null) {
                onComplete.invoke(path)
                return
            }

            val fileName = "${DisplayUtil.context.filesDir}${if (msg.type == 4) mPath else "/video/"}${msg.uuid}"

            val downLoadFile = File(fileName)

            if (!downLoadFile.exists()) {
                lifecycleScope.launch(Dispatchers.IO) {
                    // Download runs on the IO dispatcher with the message content as the key;
                    // onComplete is called from there, not synchronously as in the two cached
                    // cases.
                    saveMediaFile(key, downLoadFile, this@BaseIMActivity, onComplete, fileName)
                }
            } else {
                onComplete.invoke(fileName)
            }
        }
    }

//                录音管理(Voice相关)
    var recordTime = 0
    lateinit var countTimer: CountDownTimer

    /**
     * isCancel true discards the clip; otherwise a clip longer than 60 seconds is refused with a
     * toast, and anything else is sent as a preview, uploaded with recordTime as its duration, and
     * the preview is then upgraded.
     */
    fun recordStop(isCancel: Boolean = false) {
        if (isRecording) {
            // The helper is released before its filePath is read below.
            mPlayerHelper.release()

            if (!isCancel) {
                if (recordTime > 60) {
                    ToastUtil.show("语音不能超过60S")
                    return
                }

                lifecycleScope.launch {
                    val previewMessage = if (conversationType == 1) {
                        Message.generatePreviewAudioMessage(this@BaseIMActivity.conversationId!!,
                            mPlayerHelper.filePath)
                    } else {
                        Message.generatePreviewGroupAudioMessage(this@BaseIMActivity.conversationId!!,
                            mPlayerHelper.filePath)
                    }

//                    发送预览消息
                    chatViewModel.get()?.webSocketservice?.send(previewMessage)

                    MediaUploadUtils.uploadAudio(
                        CosUploaderUtil.getMsgAudio(),
                        this@BaseIMActivity,
                        mPlayerHelper.filePath,
                        recordTime,
                        { msg ->
//                            将预览消息转换正式消息
                            msg.msgUuid = previewMessage.uuid
                            chatViewModel.get()?.webSocketservice?.upgradeMessage(this@BaseIMActivity, msg = msg)
                        },
                        {
//                            将预览消息转换失败消息
                            previewMessage.promoteToErrorMessage(this@BaseIMActivity)?.let { msg ->
                                msg.msgUuid = previewMessage.uuid
                                chatViewModel.get()?.webSocketservice?.upgradeMessage(this@BaseIMActivity, msg)
                            }
                        }
                    )
                }
            }
            countTimer.cancel()
        }

        // Runs on every call except the early return for clips over 60 seconds, whether or not
        // recording was active.
        mVolumeAnim?.stop()
    }

    lateinit var mPlayerHelper: PlayerHelper

    /**
     * Nullable; recordStop stops it only if one has been set.
     */
    var mVolumeAnim: AnimationDrawable? = null

    var mStartRecordY: Float? = null

    lateinit var multiTypeAdapter: MultiTypeAdapter

    //处理视频压缩
    private fun handleVideoCompress(
        videoItem: MediaData,
        onFail:(()->Unit)? = null,
        callback: (String?, String?, String?, String?) -> Unit
    ) {
        File(videoItem.filePath!!).name

        val uri = FileUtil.getUri(videoItem.filePath!!)

        //获取视频的宽、高、时长、比特率
        val (width, height, duration, bitrate) = FileUtil.getVideoInfo(uri)

        //获取视频帧率
        val frameRate = FileUtil.getVideoFrameRate(uri)

        //根据视频的宽高，确定目标宽高，短边设置为720
        val (targetWidth, targetHeight) = if (height > width) {
            720 to (720 * (height.toDouble() / width)).toInt()
        } else {
            (720 * (width.toDouble() / height)).toInt() to 720
        }

        //没有缩略图则生成
        var thumbNailPath = videoItem.thumbNailPath
        if (thumbNailPath.isNullOrEmpty()) {
            thumbNailPath = FileUtil.generateThumbNail(videoItem.filePath)
        }

        // Without a cover the video is not sent at all; the caller's onFail turns its preview into
        // an error message.
        if (thumbNailPath == null) {
            ToastUtil.show("视频封面生成失败")
            onFail?.invoke()
            return
        }


        // 分析实际需要的压缩
        val (needResize, needFrameRateCompress, needBitrateCompress) = 
            analyzeCompressionNeedsForIM(width, height, frameRate, bitrate)
        
        LogManager.i("Video info: ${width}x${height}, frameRate: $frameRate, bitrate: $bitrate")
        LogManager.i("Compression needs: resize=$needResize, frameRate=$needFrameRateCompress, bitrate=$needBitrateCompress")

        //确定最终宽高
        val finalWidth = if (needResize) targetWidth else width
        val finalHeight = if (needResize) targetHeight else height
        
        // 生成唯一的缓存文件名，避免文件冲突
        val cacheFileName = "VIDEO_" + SimpleDateFormat("yyyy_MM_dd_HHmmss", Locale.getDefault())
            .format(Date()) + "_" + (System.currentTimeMillis() % 1000).toInt() + "-" + finalWidth + "X" + finalHeight + "-" + duration + "s"
       
        //新的文件名
        val newFileName = "$cacheFileName.mp4"
        val newCoverName = "$cacheFileName.jpg"
        
        // 如果不需要压缩
        if (!needResize && !needFrameRateCompress && !needBitrateCompress) {
            LogManager.i("No compression needed, using original video")
            callback.invoke(videoItem.filePath, thumbNailPath, newFileName, newCoverName)
            return
        }
        
        // 优先使用LightCompressor（如果只需要分辨率压缩）
        if (needResize && !needFrameRateCompress && !needBitrateCompress) {
            LogManager.i("Only need resize, using LightCompressor")
            compressVideoWithLightCompressorForIM(
                videoItem, thumbNailPath, finalWidth, finalHeight, newFileName, newCoverName, callback, onFail
            )
            return
        }
        
        // 对于帧率或码率压缩，使用MediaCodec
        if (needFrameRateCompress || needBitrateCompress) {
            LogManager.i("Need frameRate/bitrate compression, using MediaCodec for one-pass compression")
            compressVideoWithFrameRateForIM(videoItem, thumbNailPath, targetWidth, targetHeight, newFileName, newCoverName, needResize, needFrameRateCompress, needBitrateCompress, callback, onFail)
            return
        }

    }
    
    // 分析实际需要的压缩类型
    private fun analyzeCompressionNeedsForIM(width: Int, height: Int, frameRate: Float, bitrate: Int): Triple<Boolean, Boolean, Boolean> {
        // 判断分辨率：横屏视频只要宽度≤850，竖屏视频只要高度≤850就不需要压缩
        val needResize = if (height > width) {
            // 竖屏视频，只判断宽度
            width > 850
        } else {
            // 横屏视频或正方形视频，只判断高度
            height > 850
        }
        
        // 判断帧率：只有大于30才需要压缩
        val needFrameRateCompress = frameRate > 30f
        
        // 判断码率：超过5Mbps才需要压缩
        val needBitrateCompress = bitrate > 5000000
        
        LogManager.i("Compression analysis: width=$width, height=$height, frameRate=$frameRate, bitrate=$bitrate")
        LogManager.i("Need resize: $needResize, need frameRate compress: $needFrameRateCompress, need bitrate compress: $needBitrateCompress")
        
        return Triple(needResize, needFrameRateCompress, needBitrateCompress)
    }
    
    // 一步压缩：使用MediaCodec进行分辨率、码率和帧率压缩
    private fun compressVideoWithFrameRateForIM(
        videoItem: MediaData,
        coverPath: String,
        targetWidth: Int,
        targetHeight: Int,
        newFileName: String,
        newCoverName: String,
        needResize: Boolean,
        needFrameRateCompress: Boolean,
        needBitrateCompress: Boolean,
        callback: (String?, String?, String?, String?) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        // 使用一步压缩处理
        val uri = FileUtil.getUri(videoItem.filePath!!)
        val (width, height, _, bitrate) = FileUtil.getVideoInfo(uri)
        
        // 获取原始帧率
        val originalFrameRate = FileUtil.getVideoFrameRate(uri)
        
        // 确定目标参数
        val finalWidth = if (needResize) targetWidth else width
        val finalHeight = if (needResize) targetHeight else height
        
        // 创建新的文件路径 - 输出到指定文件夹
        val cacheFile = File(DisplayUtil.context.getExternalFilesDir(null), newFileName)
        val outputPath = cacheFile.absolutePath
        
        // 记录压缩信息
        LogManager.i("Using MediaCodec compression: ${finalWidth}x${finalHeight}@${if (needFrameRateCompress) 30 else originalFrameRate.toInt()}fps, bitrate=${if (needBitrateCompress) 5000000 else bitrate}")
        LogManager.i("Compression flags: resize=$needResize, frameRate=$needFrameRateCompress, bitrate=$needBitrateCompress")
        
        // Runs on the IO dispatcher; the task receives the target size together with needResize.
        lifecycleScope.launch(Dispatchers.IO) {
            compressVideoWithFrameRateTask(
                outputPath,
                callback,
                coverPath,
                newFileName,
                newCoverName,
                needResize,
                videoItem,
                targetWidth,
                targetHeight,
                onFail
            )
        }
    }

    
    // 使用LightCompressor进行压缩
    internal fun compressVideoWithLightCompressorForIM(
        videoItem: MediaData,
        coverPath: String,
        targetWidth: Int,
        targetHeight: Int,
        newFileName: String,
        newCoverName: String,
        callback: (String?, String?, String?, String?) -> Unit,
        onFail: (() -> Unit)? = null
    ) {
        // 获取原始视频信息
        val uri = FileUtil.getUri(videoItem.filePath!!)
        val (width, height, _, _) = FileUtil.getVideoInfo(uri)
        
        // The longer target side is used for both bounds, so one call serves portrait and
        // landscape; 720x1280 targets give 1280 for each.
        val videoResizer = VideoResizer.matchSize(max(targetWidth, targetHeight).toDouble(), max(targetWidth, targetHeight).toDouble())
        val videoQuality = VideoQuality.HIGH


        val configuration = Configuration(
            videoQuality,
            true,
            5,
            false,
            videoResizer,
            listOf(newFileName)
        )

        LogManager.i("Compressing video: ${width}x${height} -> ${targetWidth}x${targetHeight}")
        
        // CompressVideoCoroutine runs on the IO dispatcher and delivers its result through
        // callback or onFail.
        lifecycleScope.launch(Dispatchers.IO) {
            CompressVideoCoroutine(
                uri,
                newFileName,
                configuration,
                callback,
                coverPath,
                newCoverName,
                this@BaseIMActivity,
                onFail
            ).invoke()
        }
    }

    /**
     * Posted to the main looper because it is called from the video callback, which can run off
     * the main thread.
     */
    private fun showProgressDialog() {
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            DialogUtil.showProgressDialog(this@BaseIMActivity)
        }
    }

    private fun hideProgressDialog(
        msg: String
    ) {
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            DialogUtil.releaseScreen()

            // Only messages longer than one character are shown, so the empty string passed on
            // success shows no toast.
            if (msg.length > 1) {
                ToastUtil.show(msg)
            }
        }
    }

//相册选取回调
    override fun onActivityResult(result: ActivityResult) {
        if (result.data != null && mChatInfo.conversationId != null) {
            val images: ArrayList<*> = result.data!!.getSerializableExtra("images") as ArrayList<*>
            images.forEach {
                if (it is MediaData) {
                    LogManager.e("相册选取：${it.isVideo}")
                    if (it.isVideo) {
                        //视频发送
                        val fileSize =
                            FileUtil.getFileMbSize(it.filePath!!)
                        LogManager.e(
                            "video fileSize $fileSize" + "M" +
                                    ", filePath=${it.filePath}" +
                                    ", thumbNailPath=${it.thumbNailPath}"
                        )
                        // The size check uses FileUtil's megabyte count, so exactly 200 is still
                        // accepted.
                        if (fileSize <= 200) {
                            // Preview building, compression set-up and upload start on the IO
                            // dispatcher, which is why the dialog and progress calls below are
                            // posted to the UI thread.
                            lifecycleScope.launch(Dispatchers.IO) {
                                val previewMessage = if (conversationType == 1) {
                                    Message.generatePreviewVideoMessage(this@BaseIMActivity.conversationId!!,
                                        it.filePath,
                                        it.thumbNailPath)
                                } else {
                                    Message.generatePreviewGroupVideoMessage(this@BaseIMActivity.conversationId!!,
                                        it.filePath,
                                        it.thumbNailPath)
                                }

//                                发送预览消息
                                chatViewModel.get()?.webSocketservice?.send(previewMessage)

//                                压缩视频
                                handleVideoCompress(it, {
//                                            将预览消息转换失败消息
                                    previewMessage.promoteToErrorMessage(this@BaseIMActivity)?.let { msg ->
                                        msg.msgUuid = previewMessage.uuid
                                        chatViewModel.get()?.webSocketservice?.upgradeMessage(this@BaseIMActivity, msg)
                                    }
                                }, callback@ { content: String?, contentCover: String?, _: String?, _: String? ->
//                                    显示进度条
                                    this@BaseIMActivity.showProgressDialog()

                                    // Uploads whichever file compression chose, either the
                                    // original or the compressed copy, with its cover.
                                    MediaUploadUtils.uploadVideo(
                                        CosUploaderUtil.getMsgVideo(),
                                        this@BaseIMActivity,
                                        content,
                                        contentCover,
                                        { msg ->
//                            隐藏进度条
                                            this@BaseIMActivity.hideProgressDialog("")

//                            将预览消息转换正式消息
                                            msg.msgUuid = previewMessage.uuid
                                            chatViewModel.get()?.webSocketservice?.upgradeMessage(this@BaseIMActivity, msg = msg)
                                        },
                                        {
//                            隐藏进度条
                                            this@BaseIMActivity.hideProgressDialog(it)

//                            将预览消息转换失败消息
                                            previewMessage.promoteToErrorMessage(this@BaseIMActivity)?.let {msg ->
                                                msg.msgUuid = previewMessage.uuid
                                                chatViewModel.get()?.webSocketservice?.upgradeMessage(this@BaseIMActivity, msg)
                                            }
                                        },

//                            进度回调
                                        { total, progress ->
                                            this@BaseIMActivity.runOnUiThread {
                                                DialogUtil.setProgressState(total, progress)
                                            }
                                        }
                                    )
                                })
                            }
                        } else {
                            LogManager.d("> 200MB, can not to send! ${it.filePath}")
                            runOnUiThread {
                                ToastUtil.show("视频文件大小超过200MB，不能发送")
                            }
                        }
                    } else if (it.isImage) {
                        //判断图片方向
                        var path = it.filePath!!
                        // A photo with a non-zero rotation is first saved as a rotated cached
                        // copy, and that copy is previewed and uploaded instead of the original;
                        // this happens on the calling thread before the coroutine starts.
                        val degree = FileUtil.getImageRotate(path)
                        path = if (degree != 0) {
                            FileUtil.saveCacheImageFile(path, degree)
                        } else {
                            path
                        }
                        LogManager.e("path:$path")
//                              图片消息
                        lifecycleScope.launch {
                            val previewMessage = if (conversationType == 1) {
                                Message.generatePreviewImageMessage(this@BaseIMActivity.conversationId!!,
                                    path)
                            } else {
                                Message.generatePreviewGroupImageMessage(this@BaseIMActivity.conversationId!!,
                                    path)
                            }

//                                发送预览消息
                            chatViewModel.get()?.webSocketservice?.send(previewMessage)

                            MediaUploadUtils.uploadImage(
                                CosUploaderUtil.getMsgImage(),
                                DisplayUtil.context,
                                path,
                                { msg ->
//                            将预览消息转换正式消息
                                    msg.msgUuid = previewMessage.uuid
                                    chatViewModel.get()?.webSocketservice?.upgradeMessage(this@BaseIMActivity, msg = msg)
                                },
                                {
//                            将预览消息转换失败消息
                                    previewMessage.promoteToErrorMessage(this@BaseIMActivity)?.let{msg ->
                                        msg.msgUuid = previewMessage.uuid
                                        chatViewModel.get()?.webSocketservice?.upgradeMessage(this@BaseIMActivity, msg)
                                    }
                                }
                            )
                        }
                    }
                } else {
                    // An element that is not MediaData is reported by its class name; a null
                    // element makes the !! throw.
                    ToastUtil.show("当前内容不是图片或视频：${it!!::class.java}")
                }
            }
        }
    }

    fun clickErrorToReSend(msg: Message) {
//        重新发送

        lifecycleScope.launch {
            // Runs in the lifecycle scope, so it is cancelled when the activity is destroyed.
            clickErrorToReSendTask(
                msg,
                this@BaseIMActivity
            )
        }
    }

    private fun compressVideo() {

    }

    //  判断是否需要压缩视频：帧率大于30，或短边大于850
    private fun shouldCompressVideo(
        videoWidth: Int,
        videoHeight: Int,
        frameRate: Float
    ): Boolean {
        // Same thresholds as analyzeCompressionNeedsForIM but without the bitrate check. E.g.
        // 1280x720 at 60 fps returns true because of the frame rate; at 30 fps it returns false,
        // since the short side 720 is not above 850.
        return if (frameRate > 30f) true else {
            return if (videoHeight > videoWidth) videoWidth > 850 else videoHeight > 850
        }
    }
}
