/*
 * Plays one looping video full screen, choosing the source from the launching intent. initView
 * either plays a direct video URL for two named source values, or reads a serialized Message and
 * plays its origin path, a file already at the save path, or its content URL. Every branch that
 * plays anything goes through initPlayer, which sets up the player and registers callbacks before
 * styling it. The lifecycle overrides forward resume, pause and destroy to the same player from
 * the binding. When the content URL is played because no saved file exists, it is also handed to
 * MessageUtils.saveFile in the background.
 */
package com.mi20.xs.im

import android.os.Build
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.database.entity.Message
import com.mi20.xs.databinding.ActivityVideoOldBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.MessageUtils
import com.mi20.xs.util.ToastUtil
import com.shuyu.gsyvideoplayer.utils.Debuger
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class VideoActivityOld : BaseActivity<ActivityVideoOldBinding>() {

    override fun onResume() {
        super.onResume()
        binding.gsyPlayer.onVideoResume()
    }

    override fun onPause() {
        super.onPause()
        binding.gsyPlayer.onVideoPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The player is released after the base class's onDestroy, and no later call touches it.
        binding.gsyPlayer.release()
    }

    /**
     * 保存媒体文件到本地
     */
    private fun saveMediaToLocal(url: String, save_path: String, onComplete: () -> Unit) {
        // If the target file already exists, onComplete runs at once on the caller's thread and
        // nothing is saved. Otherwise the save runs in an IO coroutine tied to lifecycleScope, so
        // it is cancelled with the activity.
        val localFile = File(save_path)
        if (!localFile.exists()) {
            lifecycleScope.launch(Dispatchers.IO) {
                MessageUtils.saveFile(url, localFile) {
                    onComplete()
                }
            }
        } else {
            onComplete()
        }
    }

    fun initPlayer(url: String) {
        try {
            LogManager.d("VideoActivityOld", "initPlayer starting with URL: $url")
            Debuger.enable()
            binding.gsyPlayer.apply {
                try {
                    // Setup failures are logged and rethrown so that the outer catch shows the
                    // error toast and closes the screen.
                    setUpLazy(url, true, null, null, "")
                    LogManager.d("VideoActivityOld", "setUpLazy completed successfully")
                } catch (e: Exception) {
                    LogManager.e("VideoActivityOld", "setUpLazy failed: ${e.message}")
                    throw e
                }

                setVideoAllCallBack(object : GsyVideoAllCallback() {
                    override fun onAutoComplete(url: String?, vararg objects: Any?) {
                        // 视频完成后自动重新开始播放
                        try {
                            // Restarting here on completion works together with setLooping(true)
                            // below, so playback repeats.
                            binding.gsyPlayer.startPlayLogic()
                        } catch (e: Exception) {
                            LogManager.e("VideoActivityOld", "Auto restart failed: ${e.message}")
                        }
                    }
                    
                    override fun onPrepared(url: String?, vararg objects: Any?) {
                        super.onPrepared(url, *objects)
                        LogManager.d("VideoActivityOld", "Video prepared successfully")
                    }
                    
                    override fun onPlayError(url: String?, vararg objects: Any?) {
                        LogManager.e("VideoActivityOld", "Video play error occurred for URL: $url")
                        // The callback may arrive off the main thread, so the toast and finish are
                        // posted to the UI thread.
                        runOnUiThread {
                            ToastUtil.show("视频播放失败")
                            finish()
                        }
                    }
                })

                try {
                    // Playback is requested before looping, hidden controls and styling are
                    // applied. A failure is rethrown like the setup failure.
                    startPlayLogic()
                    LogManager.d("VideoActivityOld", "startPlayLogic completed")
                } catch (e: Exception) {
                    LogManager.e("VideoActivityOld", "startPlayLogic failed: ${e.message}")
                    throw e
                }
                
                setLooping(true)
                // The full-screen, title and back controls are hidden, leaving only the video and
                // its progress views.
                fullscreenButton.visibility = View.GONE
                titleTextView.visibility = View.GONE
                backButton.visibility = View.GONE
                
                // Styling failures are only logged, unlike setup and start failures, so a styling
                // error never closes the screen.
                try {
                    setDialogProgressColor(getColor(R.color.primaryTextColor), getColor(R.color.secondaryTextColor))
                    val progressDrawable = getDrawable(R.drawable.video_bottom_progress)
                    // The one drawable instance is shared by the dialog bar and both bottom
                    // progress bars.
                    if (progressDrawable != null) {
                        setDialogProgressBar(progressDrawable)
                        setBottomProgressBarDrawable(progressDrawable)
                        setBottomShowProgressBarDrawable(progressDrawable, null)
                        LogManager.d("VideoActivityOld", "Progress bar configuration completed")
                    } else {
                        LogManager.d("VideoActivityOld", "Progress drawable not found, skipping progress bar setup")
                    }
                } catch (e: Exception) {
                    LogManager.e("VideoActivityOld", "Progress bar configuration failed: ${e.message}")
                }
                
                try {
                    setIsTouchWiget(true)
                    setSeekRatio(1f)
                    LogManager.d("VideoActivityOld", "Touch widget configuration completed")
                } catch (e: Exception) {
                    LogManager.e("VideoActivityOld", "Touch widget configuration failed: ${e.message}")
                }
            }
            LogManager.d("VideoActivityOld", "Player initialization completed successfully")
        } catch (e: Exception) {
            // Any rethrown setup or start error ends here. The user sees the exception message,
            // and the activity finishes.
            LogManager.e("VideoActivityOld", "initPlayer failed completely: ${e.message}")
            e.printStackTrace()
            runOnUiThread {
                ToastUtil.show("视频播放器初始化失败: ${e.message}")
                finish()
            }
        }
    }

    override fun initView() {
        val source = intent.getStringExtra("source")
        LogManager.d("VideoActivityOld", "initView called with source: $source")

        // 如果是从社区模块调用，直接播放视频URL
        if (source == "community_simple" || source == "release_preview") {
            val videoPath = intent.getStringExtra("video_url")
            LogManager.d("VideoActivityOld", "Video URL: $videoPath")
            // A null or empty video_url closes the screen with an "invalid address" toast.
            if (!videoPath.isNullOrEmpty()) {
                // 检查文件是否存在
                if (videoPath.startsWith("file://")) {
                    val filePath = videoPath.substring(7) // 移除 "file://" 前缀
                    val videoFile = File(filePath)
                    if (!videoFile.exists()) {
                        LogManager.e("VideoActivityOld", "Video file does not exist: $filePath")
                        ToastUtil.show("视频文件不存在")
                        finish()
                        return
                    }
                    LogManager.d("VideoActivityOld", "Video file exists, size: ${videoFile.length()} bytes")
                }
                
                try {
                    initPlayer(videoPath)
                } catch (e: Exception) {
                    LogManager.e("VideoActivityOld", "Failed to initialize player: ${e.message}")
                    e.printStackTrace()
                    ToastUtil.show("视频播放器初始化失败")
                    finish()
                }
            } else {
                LogManager.e("VideoActivityOld", "Video URL is null or empty")
                ToastUtil.show("视频地址无效")
                finish()
            }
            // This return keeps the direct-URL sources out of the message branch below.
            return
        }

        // IM消息处理逻辑
        val message: Message =
            if (Build.VERSION.SDK_INT >= 33) intent.getSerializableExtra("message", Message::class.java)!!
            else intent.getSerializableExtra("message") as Message
        // save_path may be null. It is only used when the message has no usable origin path.
        val save_path = intent.getStringExtra("save_path")
        val all_original = message.content
        val origin_path = message.usefulOriginPath
        // Sources are tried in priority order: the origin path, then an existing file at
        // save_path, then the remote content streamed while it is saved.
        if (origin_path != null) {
            LogManager.e("videoPath origin_path: $origin_path")
            initPlayer(origin_path)
        } else {
            if (all_original.isNotEmpty() && save_path != null) {
                if (File(save_path).exists()) {
                    initPlayer(save_path)
                } else {
                    // The remote content plays while the save runs, and the player is not switched
                    // to the saved file afterwards.
                    initPlayer(all_original)
                    lifecycleScope.launch(Dispatchers.IO) {
                        // saveMediaToLocal launches its own IO coroutine inside this one. Its
                        // completion callback only logs the save path, from a coroutine on
                        // lifecycleScope.
                        saveMediaToLocal(all_original, save_path) {
                            lifecycleScope.launch {
                                LogManager.e("videoPath save_path: $save_path")
                            }
                        }
                    }
                }
            } else {
                // With no origin path, and either empty content or no save path, there is nothing
                // to play, so the activity closes.
                finish()
            }
        }
    }

    /**
     * This supplies the black color resource as the navigation bar color used by the base
     * activity.
     */
    override fun getNavigationBarColor(): Int = R.color.black
}
