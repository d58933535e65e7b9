package com.mi20.xs.im

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.MediaPlayer
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.animation.DecelerateInterpolator
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.bumptech.glide.Glide
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.Post
import com.mi20.xs.bean.PostInfo
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.comment.CommentActivity
import com.mi20.xs.database.entity.Message
import com.mi20.xs.databinding.ActivityVideoBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager
import com.mi20.xs.report.ReportType
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.widget.video.CustomControlVideo
import com.shuyu.gsyvideoplayer.utils.Debuger
import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

import java.io.File
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.math.abs
import kotlin.math.sqrt

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONArray
import org.json.JSONObject

import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Built on BaseActivity with a generated ActivityVideoBinding. The fields below hold the shared
 * gesture, playback and visibility state that the lifecycle callbacks, touch handling, delayed
 * Handler posts and player listeners all read and write, so changing one flag usually affects
 * several of the visibility helpers further down.
 */
class VideoActivity : BaseActivity<ActivityVideoBinding>() {
    //是否横屏视频
    private var isLandscapeVideo = false
    /**
     * Guards releasePlayerSafely so that pause and release run at most once, whether the player's
     * back button or onDestroy triggers them. It is set only after release returns without
     * throwing.
     */
    private var isPlayerReleased = false
    /**
     * True from onStartTrackingTouch until onStopTrackingTouch on the floating seek bar. While it
     * is set, the progress loop does not overwrite the thumb position and onResume does not
     * restart that loop.
     */
    private var isUserSeeking = false
    /**
     * The one repeating progress task. startProgressUpdates removes the previous instance before
     * creating a new one, so at most one loop posts itself to progressHandler at a time.
     */
    private var progressRunnable: Runnable? = null
    /**
     * Becomes true the first time the floating seek bar is shown by a pause or a drag, and
     * setupVideoProgressSync resets it. The restore paths use it to bring the bar back only while
     * paused and only after such an interaction.
     */
    private var hasProgressBarUserInteraction = false
    /**
     * Set by enterManualFullscreen and cleared by exitManualFullscreen. While it is true, showUI
     * and showUIWithoutFullscreenButton do nothing, the fullscreen button stays hidden, and the
     * pause and play callbacks keep the author section hidden.
     */
    private var isManualFullscreen = false
    /**
     * Tap counter. Whenever a pinch or a second pointer starts, it is zeroed and the pending
     * clickRunnable is removed from clickHandler, so the gesture is not read as taps.
     */
    private var clickCount = 0
    private var lastClickTime = 0L
    private var clickRunnable: Runnable? = null
    /**
     * Pending long-press task on longPressHandler. cancelLongPressDetection removes it when a
     * pinch starts, when the finger moves more than 50 px, or when the touch ends.
     */
    private var longPressRunnable: Runnable? = null
    /**
     * True while a pan is under way. ACTION_UP, ACTION_CANCEL and ACTION_POINTER_UP clear it, and
     * while it is set the early return at the top of handleVideoAreaTouch does not apply.
     */
    private var isPanning = false
    private var currentPostInfo: PostInfo? = null
    private var currentPost: Post? = null
    /**
     * Created in initGestureDetectors, which initView calls first. dispatchTouchEvent feeds every
     * touch into it, so a touch arriving before initView would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    private lateinit var gestureDetector: GestureDetector
    /**
     * Current zoom of the player view, where 1 means natural size. Pinch gestures keep it inside
     * minScale..maxScale, and the reset paths assign exactly 1f.
     */
    private var currentScaleFactor = 1f
    private val minScale = 0.7f
    private val maxScale = 3.0f
    /**
     * Position of the last ACTION_DOWN. It is the origin for the 50 px long-press cancel distance
     * and the 10 px single-finger pan start distance.
     */
    private var initialTouchX = 0f
    private var initialTouchY = 0f
    /**
     * Focus point of the pinch, recorded when the pinch begins.
     */
    private var lastFocusX = 0f
    private var lastFocusY = 0f
    /**
     * Last reference point for panning. Each pan step adds the difference from this point to the
     * pan offset and then moves the reference to the new point, so each move applies only its own
     * delta.
     */
    private var panStartX = 0f
    private var panStartY = 0f
    /**
     * Accumulated translation in pixels that applyVideoPan writes to the player. The constraint
     * helpers clamp it against the zoomed size.
     */
    private var currentPanX = 0f
    private var currentPanY = 0f
    /**
     * Set when a pinch begins and while animateScaleTo runs. It is cleared at animation end or
     * cancel, on ACTION_UP, and 200 ms after a pointer lifts if no pinch is active.
     */
    private var isScaling = false
    /**
     * The running scale animation, if any. animateScaleTo and onDestroy cancel it before replacing
     * or dropping it.
     */
    private var scaleAnimator: ValueAnimator? = null
    /**
     * At the end of a pinch, a scale below 0.85 snaps straight back to 1 and restores the normal
     * UI. For example, a pinch ending at 0.8 resets, while one ending at 0.9 stays at 0.9.
     */
    private val autoFitThreshold = 0.85f
    /**
     * Tracks whether the normal overlay is shown. It starts true, hideUI clears it and the show
     * helpers set it, so each helper acts only on a real change of state.
     */
    private var isUIVisible = true
    /**
     * Address used by the long-press save flow. An empty value makes both onLongPressVideo and
     * saveVideoToGallery stop with a toast.
     */
    private var currentVideoUrl: String = ""
    /**
     * All three handlers run on the main looper, so their tasks may touch views directly.
     */
    private val longPressHandler = Handler(Looper.getMainLooper())
    private val clickHandler = Handler(Looper.getMainLooper())
    private val progressHandler = Handler(Looper.getMainLooper())
    /**
     * Whether the author text currently shows in full. setupCommentExpansion resets it to
     * collapsed.
     */
    private var isCommentExpanded = false
    /**
     * -1 means no margin has been computed yet. The first successful
     * adjustFullscreenButtonWithRetry stores its bottom margin here and every later call reuses
     * it, so repeated adjustments keep the button where it was first placed.
     */
    private var savedBottomMargin: Int = -1

    /**
     * Returns a color resource id, not a resolved color value.
     */
    override fun getNavigationBarColor(): Int {
        return R.color.black
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onResume() {
        super.onResume()
        LogManager.d("Activity onResume - restoring video playback")

        // 恢复播放
        try {
            // The paused player is resumed first. The progress loop that onPause removed is then
            // restarted, unless a seek-bar drag is still in progress; in that case
            // onStopTrackingTouch restarts it 800 ms after the drag.
            binding.gsyPlayer.onVideoResume()
            if (!isUserSeeking) {
                startProgressUpdates()
            }
            // 添加延迟以确保状态已更新
            Handler(Looper.getMainLooper()).postDelayed({
                // This check runs 100 ms later so the state set by onVideoResume has time to take
                // effect. A player still not in the playing state is started again through
                // startPlayLogic.
                if (binding.gsyPlayer.currentState != GSYVideoView.CURRENT_STATE_PLAYING) {
                    LogManager.d("Video not playing on resume, attempting recovery")
                    binding.gsyPlayer.startPlayLogic()
                }
            }, 100)

        } catch (e: Exception) {
            LogManager.e("Error in onResume: ${e.message}")
        }
    }

    override fun onPause() {
        super.onPause()
        LogManager.d("Activity onPause - pausing video")

        try {
            // Stops the progress loop so it does not keep polling the player while the activity is
            // in the background. onResume starts a fresh one.
            progressRunnable?.let { progressHandler.removeCallbacks(it) }
            // 非全屏时暂停播放但不释放
            if (!binding.gsyPlayer.isIfCurrentIsFullscreen()) {
                binding.gsyPlayer.onVideoPause()
            }
        } catch (e: Exception) {
            LogManager.e("Error in onPause: ${e.message}")
        }
    }

    override fun onStop() {
        super.onStop()
        LogManager.d("Activity onStop")
        try {
            // 在 Activity 停止时暂停播放
            if (!binding.gsyPlayer.isIfCurrentIsFullscreen()) {
                // onStop repeats the pause from onPause under the same library-fullscreen
                // condition.
                binding.gsyPlayer.onVideoPause()
            }
        } catch (e: Exception) {
            LogManager.e("Error in onStop: ${e.message}")
        }
    }

    // Add this to handle configuration changes if needed
    override fun onConfigurationChanged(newConfig: Configuration) {
        // The delayed block captures newConfig, so after its 200 ms wait it acts on the
        // orientation that triggered this call, even if another change arrives in between.
        super.onConfigurationChanged(newConfig)
        LogManager.d("Configuration changed: orientation=${newConfig.orientation}")

        // 添加延迟以确保系统有时间处理方向变化
        Handler(Looper.getMainLooper()).postDelayed({
            try {
                // 确保视频继续播放
                if (binding.gsyPlayer.currentState != GSYVideoView.CURRENT_STATE_PLAYING) {
                    LogManager.d("Restarting playback after configuration change")
                    binding.gsyPlayer.onVideoResume()
                }

                // 根据新的屏幕方向调整进度条位置
                val orientation = newConfig.orientation
                // Orientations other than portrait and landscape match no branch in
                // adjustProgressBarPadding and leave both margins as they were.
                adjustProgressBarPadding(orientation)

            } catch (e: Exception) {
                LogManager.e("Error handling configuration change: ${e.message}")
            }
        }, 200)
    }

    private fun adjustProgressBarPadding(orientation: Int) {
        val progressBar = binding.floatingVideoProgressBar
        val authorSection = binding.floatingAuthorSection

        // 获取LayoutParams并设置margin
        val progressParams = progressBar.layoutParams as LinearLayout.LayoutParams
        // Both casts assume the current layout: the seek bar must sit in a LinearLayout and the
        // author section in a ConstraintLayout, otherwise a ClassCastException is thrown. initView
        // calls this without a try, while onConfigurationChanged catches the exception.
        val authorParams = authorSection.layoutParams as ConstraintLayout.LayoutParams

        // dp to px conversion
        val scale = resources.displayMetrics.density
        // dp values become pixels by multiplying by density and adding 0.5 before truncating,
        // which rounds to the nearest pixel. At density 2.75, 2 dp gives 5.5 + 0.5 = 6 px, and 12
        // dp gives 33 + 0.5, truncated to 33 px.
        val progressBottomMarginPx = (2 * scale + 0.5f).toInt()  // 竖屏下边距2dp
        val authorBottomMarginPx = (12 * scale + 0.5f).toInt()   // 竖屏下边距12dp

        when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                // 竖屏状态: 设置边距
                progressParams.bottomMargin = progressBottomMarginPx
                authorParams.bottomMargin = authorBottomMarginPx
                LogManager.d("Adjusted for portrait: progress bottomMargin=${progressParams.bottomMargin}px, author bottomMargin=${authorParams.bottomMargin}px")
            }
            Configuration.ORIENTATION_LANDSCAPE -> {
                // 横屏状态: 进度条在底部，有足够的空间
                val landscapeProgressMargin = (24 * scale + 0.5f).toInt()  // 横屏下稍大的边距24dp
                // Landscape uses larger margins of 24 dp and 30 dp. At density 3 they become 72 px
                // and 90 px.
                val landscapeAuthorMargin = (30 * scale + 0.5f).toInt()
                progressParams.bottomMargin = landscapeProgressMargin
                authorParams.bottomMargin = landscapeAuthorMargin
                LogManager.d("Adjusted for landscape: progress bottomMargin=${progressParams.bottomMargin}px, author bottomMargin=${authorParams.bottomMargin}px")
            }
        }

        // 应用布局参数
        progressBar.layoutParams = progressParams
        authorSection.layoutParams = authorParams

        // 强制重新布局
        progressBar.requestLayout()
        authorSection.requestLayout()
    }


    private fun saveVideoToGallery() {
        // Both this method and onLongPressVideo reject an empty address with the same toast.
        if (currentVideoUrl.isEmpty()) {
            ToastUtil.show("无法获取视频地址")
            return
        }

        ToastUtil.show("开始保存视频...")

        // The blocking download in downloadAndSaveVideo runs on the IO dispatcher inside the
        // activity's lifecycleScope. Result toasts are shown by launching again on the Main
        // dispatcher.
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // downloadAndSaveVideo catches its own exceptions and returns false, so failures
                // normally reach the toast through result rather than through the catch below.
                val result = downloadAndSaveVideo(currentVideoUrl)
                lifecycleScope.launch(Dispatchers.Main) {
                    if (result) {
                        ToastUtil.show("视频已保存到相册")
                    } else {
                        ToastUtil.show("视频保存失败")
                    }
                }
            } catch (e: Exception) {
                LogManager.e("Save video error: ${e.message}")
                lifecycleScope.launch(Dispatchers.Main) {
                    ToastUtil.show("视频保存失败: ${e.message}")
                }
            }
        }
    }

    private fun downloadAndSaveVideo(videoUrl: String): Boolean {
        return try {
            // The file name uses the current local time in yyyyMMdd_HHmmss form. The same
            // millisecond timestamp, divided by 1000 into the seconds that MediaStore date columns
            // expect, fills DATE_ADDED and DATE_MODIFIED.
            val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())
            val timestamp = System.currentTimeMillis()
            val fileName = "StarHub_Video_${dateFormat.format(Date(timestamp))}.mp4"

            val url = URL(videoUrl)
            val connection = url.openConnection()
            // connect and getInputStream block while the connection opens, which is why this
            // method is called only from the IO coroutine in saveVideoToGallery.
            connection.connect()
            val inputStream = connection.getInputStream()

            val contentValues = ContentValues().apply {
                put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
                put(MediaStore.MediaColumns.MIME_TYPE, "video/mp4")
                // RELATIVE_PATH places the entry under the shared Movies directory.
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                put(MediaStore.MediaColumns.DATE_ADDED, timestamp / 1000)
                put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000)
            }

            val contentResolver = this@VideoActivity.contentResolver
            // insert returns null when MediaStore does not create the row. In that case the let
            // block is skipped and the elvis returns false.
            val videoUri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)

            videoUri?.let { uri ->
                val outputStream = contentResolver.openOutputStream(uri)
                // The HTTP body is copied straight into the MediaStore entry, with no temporary
                // file. use closes each stream when its block finishes, even if copyTo throws.
                outputStream?.use { out ->
                    inputStream.use { input ->
                        input.copyTo(out)
                    }
                }

                // The values object is cleared so the update below writes only IS_PENDING = 0 and
                // the modified date. This marks the item as complete without touching its name,
                // type or path.
                contentValues.clear()
                contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000)
                contentResolver.update(uri, contentValues, null, null)

                return true
            } ?: return false
        } catch (e: Exception) {
            LogManager.e("Download video error: ${e.message}")
            return false
        }
    }

    private fun exitManualFullscreen() {
        // The steps below run in a fixed order. restoreNormalModeUI runs while isManualFullscreen
        // is still true, so its showUI call does nothing. The flag is cleared afterwards, so the
        // later showUI and adjustFullscreenButton calls see normal mode and can restore the
        // overlay and the button.
        try {
            LogManager.d("=== Exiting manual fullscreen ===")

            // 1.  恢复 UI 元素
            binding.communityInteractionPanel.visibility = View.VISIBLE
            binding.floatingAuthorSection.visibility = View.VISIBLE
            // The player's back button is shown only in manual fullscreen, where its click leads
            // back into this method. In normal mode it stays hidden.
            binding.gsyPlayer.backButton.visibility = View.GONE
            LogManager.d("Hidden back button on exit fullscreen")

            // 2. 恢复主题
            try {
                setTheme(R.style.Theme_starHub)
            } catch (e: Exception) {
                LogManager.e("Failed to restore theme: ${e.message}")
            }

            // 3.  恢复布局
            binding.gsyPlayer.requestLayout()
            binding.gsyPlayer.invalidate()
            binding.rootLayout.requestLayout()
            binding.rootLayout.invalidate()

            // The same layout pass is repeated after 50 ms, by which time the orientation request
            // made in restoreNormalModeUI just below has been issued.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.gsyPlayer.requestLayout()
                binding.gsyPlayer.invalidate()
                binding.rootLayout.requestLayout()
                binding.rootLayout.invalidate()
                LogManager.d("Delayed layout restoration applied")
            }, 50)

            // 4. 恢复 UI 状态
            restoreNormalModeUI()

            // 5.  更新状态
            isManualFullscreen = false

            // 6.  重置缩放状态
            resetVideoScale()

            // 7.  显示 UI 并更新布局
            showUI()

            // 8. 恢复作者信息部分
            restoreAuthorSectionAfterFullscreen()

            // 9.  调整全屏按钮位置
            adjustFullscreenButton()

            LogManager.d("Successfully exited manual fullscreen")
        } catch (e: Exception) {
            // A failure partway through is only logged; the steps already done stay applied.
            LogManager.e("Error exiting manual fullscreen: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun restoreAuthorSectionAfterFullscreen() {
        LogManager.d("Restoring author section after exiting fullscreen")
        // Only the community paths set currentPost or currentPostInfo. The IM path has neither, so
        // nothing is restored there.
        if (currentPost != null || currentPostInfo != null) {
            binding.floatingAuthorSection.visibility = View.VISIBLE
            if (currentPost != null) {
                binding.floatingAuthorSection.visibility = View.VISIBLE
                LogManager.d("Restored author section for Post: ${currentPost?.postUserInfo?.nickname}")
            } else if (currentPostInfo != null) {
                binding.floatingAuthorSection.visibility = View.VISIBLE
                LogManager.d("Restored author section for PostInfo: ${currentPostInfo?.nickname}")
            }

            // Seek-bar rule shared with showFullFloatingSection: hidden while playing, shown while
            // paused only if the user has already seen it through a pause or a drag, and hidden
            // otherwise.
            if (binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                binding.floatingVideoProgressBar.visibility = View.GONE
                LogManager.d("Progress bar hidden (video is playing)")
            } else if (hasProgressBarUserInteraction) {
                binding.floatingVideoProgressBar.visibility = View.VISIBLE
                LogManager.d("Progress bar restored (video paused and user had interaction)")
            } else {
                binding.floatingVideoProgressBar.visibility = View.GONE
                LogManager.d("Progress bar kept hidden (video paused but no user interaction)")
            }
            LogManager.d("Author section restoration completed")
        } else {
            LogManager.d("No community content to restore")
        }
    }

    private fun releasePlayerSafely() {
        // The player is paused before release, and isPlayerReleased is set only after release
        // succeeds, so a release that throws can be attempted again by onDestroy.
        if (!isPlayerReleased) {
            try {
                LogManager.d("Safely releasing player")
                binding.gsyPlayer.onVideoPause()
                binding.gsyPlayer.release()
                isPlayerReleased = true
                LogManager.d("Player released successfully")
            } catch (e: Exception) {
                LogManager.e("Error releasing player: ${e.message}")
            }
        } else {
            LogManager.d("Player already released, skipping")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress loop and the scale animator are stopped before the player is released, so
        // no posted task or animator update reaches the player afterwards. Cancelling the animator
        // also runs its end listener, which writes the scale once more before the reset below.
        progressRunnable?.let { progressHandler.removeCallbacks(it) }
        progressRunnable = null
        scaleAnimator?.cancel()
        scaleAnimator = null

        // ✅ 重置变换状态
        currentScaleFactor = 1f
        currentPanX = 0f
        currentPanY = 0f

        // ✅ 安全重置视图变换
        try {
            // View transforms are reset inside a try, so a failure here cannot stop
            // releasePlayerSafely from running below.
            binding.gsyPlayer.scaleX = 1f
            binding.gsyPlayer.scaleY = 1f
            binding.gsyPlayer.translationX = 0f
            binding.gsyPlayer.translationY = 0f
        } catch (e: Exception) {
            LogManager.e("Error resetting transformations in onDestroy: ${e.message}")
        }
        releasePlayerSafely()
    }

    private fun saveMediaToLocal(url: String, path: String, onComplete: () -> Unit) {
        // An existing file at path counts as a finished download. onComplete then runs at once on
        // the calling thread and nothing is fetched.
        val file = File(path)
        if (!file.exists()) {
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // The whole response is streamed into the file. On failure the partial file is
                    // deleted so a later exists check does not take it as complete; when the
                    // coroutine was cancelled, the file is left in place.
                    URL(url).openStream().use { input ->
                        file.outputStream().use { output ->
                            input.copyTo(output)
                        }
                    }
                    // onComplete is switched to the main thread only in the download branch.
                    withContext(Dispatchers.Main) {
                        onComplete()
                    }
                } catch (e: Exception) {
                    LogManager.e("Save media error: ${e.message}")
                    if (e !is CancellationException) file.delete()
                }
            }
        } else {
            onComplete()
        }
    }

    fun initPlayer(url: String) {
        val gsyPlayer = binding.gsyPlayer
        // The player is set up with the IM video's path or address and started at once. Looping is
        // turned on so playback repeats.
        gsyPlayer.setUpLazy(url, true, null, null, "");
        gsyPlayer.startPlayLogic()
        gsyPlayer.isLooping = true
        // The player's built-in fullscreen button and title are hidden. Fullscreen on this screen
        // is the manual mode driven by binding.fullscreenButton.
        gsyPlayer.fullscreenButton.visibility = View.GONE
        gsyPlayer.titleTextView.visibility = View.GONE
        // This callback only logs the reported and rendered sizes once the source is prepared.
        // Unlike the community callback, it does not start the stability check that places the
        // fullscreen button.
        gsyPlayer.setVideoAllCallBack(object : GsyVideoAllCallback() {
            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                LogManager.d("IM Video prepared - checking dimensions")
                LogManager.d("IM Video dimensions: ${binding.gsyPlayer.currentVideoWidth}x${binding.gsyPlayer.currentVideoHeight}")
                val actualDimensions = getActualVideoDimensions()
                actualDimensions?.let {
                    LogManager.d("IM Video actual render dimensions: ${it.first}x${it.second}")
                }
            }
        })
        // Pause and play events from CustomControlVideo show or hide the floating seek bar. Other
        // player types get no such listeners.
        if (gsyPlayer is CustomControlVideo) {
            gsyPlayer.setOnPauseListener(object : CustomControlVideo.OnPauseListener {
                override fun onVideoPaused() {
                    showFloatingProgressBarOnPause()
                }
            })

            gsyPlayer.setOnPlayListener(object : CustomControlVideo.OnPlayListener {
                override fun onVideoPlayed() {
                    hideFloatingProgressBarOnPlay()
                }
            })
        }
        // The IM player is made non-clickable and non-focusable, unlike the community player.
        // Pinch handling still happens, because the activity sees every event in
        // dispatchTouchEvent.
        gsyPlayer.setOnTouchListener(null)
        gsyPlayer.isClickable = false
        gsyPlayer.isFocusable = false
        // isUIVisible starts true, so on a fresh screen this call changes nothing. It only acts if
        // hideUI ran before.
        showUIWithoutFullscreenButton()
    }

    override fun initView() {
        // Gesture detectors are built first because dispatchTouchEvent uses the scale detector on
        // every touch.
        initGestureDetectors()
        // The source extra picks the content: "community" loads a Post, "community_hot" loads a
        // PostInfo, and any other value, including a missing extra, takes the IM message path.
        when (intent.getStringExtra("source")) {
            "community" -> {
                initCommunityVideo()
            }
            "community_hot" -> {
                initCommunityHotVideo()
            }
            else -> {
                initIMVideo()
            }
        }
        // Set up the rotate button click listener
        findViewById<ImageView>(R.id.iv_rotate)?.setOnClickListener {
            startFullscreenPlay()
        }

        // Setup fullscreen button (bottom right)
        binding.fullscreenButton.setOnClickListener {
            // This button and the optional rotate icon both enter manual fullscreen. The rotate
            // icon is found by id with a safe call, so a layout without it simply has no listener.
            startFullscreenPlay()
        }
        // Margins are applied once for the starting orientation; later changes go through
        // onConfigurationChanged.
        adjustProgressBarPadding(resources.configuration.orientation)
    }

    private fun startFullscreenPlay() {
        LogManager.d("=== Starting MANUAL fullscreen implementation ===")
        try {
            // Position and playing state are read before anything changes, because entering
            // fullscreen restarts playback.
            val currentPos = binding.gsyPlayer.currentPositionWhenPlaying
            val isPlaying = binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING
            LogManager.d("Saving state - Position: $currentPos, Playing: $isPlaying")
            // A final visibility pass after two seconds hides the overlay again. It covers views
            // shown in the meantime by delayed callbacks such as showFullFloatingSection, which
            // makes the author section visible even in fullscreen.
            Handler(Looper.getMainLooper()).postDelayed({
                // 隐藏UI
                binding.fullscreenButton.visibility = View.GONE
                binding.communityInteractionPanel.visibility = View.GONE
                binding.floatingAuthorSection.visibility = View.GONE
                binding.gsyPlayer.backButton.visibility = View.VISIBLE
                LogManager.d("Shown back button on enter fullscreen")
            }, 2000)
            // Runs immediately; the delayed pass above executes later.
            enterManualFullscreen(currentPos, isPlaying)
        } catch (e: Exception) {
            LogManager.e("Exception in startFullscreenPlay: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun enterManualFullscreen(savedPosition: Long, wasPlaying: Boolean) {
        try {
            LogManager.d("=== Entering manual fullscreen ===")

            // The flag is raised first so every helper called below, and every callback those
            // helpers schedule, treats the screen as fullscreen.
            isManualFullscreen = true

            // Android 11 and later hide the status and navigation bars through
            // WindowInsetsController, with swipe-to-reveal. Earlier versions use the deprecated
            // immersive-sticky flags for the same effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Android 11+ 使用新的 API
                window.insetsController?.hide(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars())
                window.insetsController?.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            } else {
                // Android 10 及以下使用旧的方式
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        or View.SYSTEM_UI_FLAG_FULLSCREEN)
            }

            // The orientation is requested from the measured video shape before playback is
            // restarted.
            checkVideoOrientationAndRotate()

            // onVideoResume followed by startPlayLogic restarts playback; the saved position is
            // then handed to the player below.
            binding.gsyPlayer.onVideoResume()
            binding.gsyPlayer.startPlayLogic()

            binding.fullscreenButton.visibility = View.GONE

            // A second hide pass after 600 ms keeps the bottom-right button and the author section
            // hidden and the back button visible.
            Handler(Looper.getMainLooper()).postDelayed({
                binding.fullscreenButton.visibility = View.GONE
                binding.floatingAuthorSection.visibility = View.GONE
                binding.gsyPlayer.backButton.visibility = View.VISIBLE
                LogManager.d("Fourth wave UI hiding and ensuring back button is visible")
            }, 600)

            // A saved position of 0 is skipped. Otherwise it is set as the player's seek-on-start
            // value 100 ms later, inside its own try so that a failure only logs.
            if (savedPosition > 0) {
                Handler(Looper.getMainLooper()).postDelayed({
                    try {
                        binding.gsyPlayer.setSeekOnStart(savedPosition)
                    } catch (e: Exception) {
                        LogManager.e("Failed to restore position: ${e.message}")
                    }
                }, 100)
            }

            LogManager.d("Manual fullscreen setup completed, state: $isManualFullscreen")

        } catch (e: Exception) {
            LogManager.e("Error in enterManualFullscreen: ${e.message}")
            e.printStackTrace()
        }
    }

    private fun checkVideoOrientationAndRotate() {
        try {
            // 获取实际渲染尺寸，而不是原始视频尺寸
            val actualDimensions = getActualVideoDimensions()

            // Render size is tried first and compared with a 1.3 ratio. For example, 1440x1080
            // gives 1.33 and requests landscape, while 1080x1920 gives 0.56 and requests portrait.
            if (actualDimensions != null) {
                val (width, height) = actualDimensions
                LogManager.d("Actual video render dimensions: ${width}x${height}")

                val aspectRatio = width.toFloat() / height.toFloat()
                LogManager.d("Actual aspect ratio: $aspectRatio")

                // 只有宽高比 > 1.3 才认为是横屏
                if (aspectRatio > 1.3f) {
                    LogManager.d("Rotating to landscape based on actual dimensions")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    LogManager.d("Keeping portrait based on actual dimensions")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                return
            }

            // 备用方案：使用原始视频尺寸
            val videoWidth = binding.gsyPlayer.currentVideoWidth
            val videoHeight = binding.gsyPlayer.currentVideoHeight

            LogManager.d("Original video dimensions: ${videoWidth}x${videoHeight}")

            // The reported video size is used only when getActualVideoDimensions returned null,
            // and it uses a stricter 1.6 ratio. For example, 1920x1080 gives 1.78 and rotates,
            // while 1440x1080 at 1.33 stays portrait.
            if (videoWidth > 0 && videoHeight > 0) {
                val aspectRatio = videoWidth.toFloat() / videoHeight.toFloat()
                LogManager.d("Original aspect ratio: $aspectRatio")
                if (aspectRatio > 1.6f) {
                    LogManager.d("Rotating to landscape - clear landscape video")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                } else {
                    LogManager.d("Keeping portrait - likely portrait or square video")
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                return
            }

            // 如果都无法获取，延迟重试
            Handler(Looper.getMainLooper()).postDelayed({
                // With neither size available, the check schedules itself again every 300 ms until
                // one of them becomes positive.
                checkVideoOrientationAndRotate()
            }, 300)

        } catch (e: Exception) {
            LogManager.e("Error checking video orientation: ${e.message}")
        }
    }

    private fun getActualVideoDimensions(): Pair<Int, Int>? {
        return try {
            // 方法1: 尝试获取 TextureView 或 SurfaceView 的实际尺寸
            val gsyPlayer = binding.gsyPlayer

            // 遍历播放器的子视图，找到视频渲染视图
            val videoTextureView = findVideoTextureView(gsyPlayer)
            // The first descendant whose class name contains TextureView or SurfaceView is taken
            // as the render surface. Its laid-out size wins when both sides are positive.
            if (videoTextureView != null && videoTextureView.width > 0 && videoTextureView.height > 0) {
                LogManager.d("Found video render view: ${videoTextureView.width}x${videoTextureView.height}")
                return Pair(videoTextureView.width, videoTextureView.height)
            }

            // 方法2: 获取播放器视图的实际尺寸
            val playerWidth = binding.gsyPlayer.width
            // Otherwise the player view's own size is used. Once the player has been laid out,
            // this method therefore returns a value even before the video is prepared, and callers
            // reach their raw-size fallbacks only while the player still has no size.
            val playerHeight = binding.gsyPlayer.height
            if (playerWidth > 0 && playerHeight > 0) {
                LogManager.d("Using player view dimensions: ${playerWidth}x${playerHeight}")
                return Pair(playerWidth, playerHeight)
            }

            // null means no usable size yet; exceptions are also turned into null.
            null
        } catch (e: Exception) {
            LogManager.e("Error getting actual video dimensions: ${e.message}")
            null
        }
    }

    private fun restoreNormalModeUI() {
        // UNSPECIFIED hands orientation back to the system, undoing the landscape or portrait
        // request made when entering fullscreen.
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED

        // 恢复原有的UI元素显示
        if (currentPost != null || currentPostInfo != null) {
            // showUI does nothing while isManualFullscreen is still true, which is the case when
            // exitManualFullscreen calls this method.
            showUI()
            binding.communityInteractionPanel.visibility = View.VISIBLE
        }
    }

    private fun adjustFullscreenButton() {
        LogManager.d("adjustFullscreenButton called - isManualFullscreen: $isManualFullscreen")

        // In fullscreen the button is hidden and no aspect check is scheduled.
        if (isManualFullscreen) {
            binding.fullscreenButton.visibility = View.GONE
            LogManager.d("Hiding fullscreen button (in fullscreen mode)")
            return
        }

        LogManager.d("About to check video aspect ratio for fullscreen button")

        // checkVideoAspectRatio delivers its answer after a delay of 100 to 300 ms. The visibility
        // change below therefore happens asynchronously, after this method has returned.
        checkVideoAspectRatio { isLandscape ->
            LogManager.d("Video aspect ratio callback - isLandscape: $isLandscape")

            // Landscape videos get the button placed under the video and shown. Portrait or square
            // videos get it hidden and its constraints reset.
            if (isLandscape) {
                adjustFullscreenButtonPosition()
                binding.fullscreenButton.visibility = View.VISIBLE
                LogManager.d("Hiding fullscreen button for landscape video to avoid lag issues")
            } else {
                binding.fullscreenButton.visibility = View.GONE
                resetFullscreenButtonToDefaultPosition()
                LogManager.d("Hiding fullscreen button for portrait video and resetting position")
            }
        }
    }

    private fun resetFullscreenButtonToDefaultPosition() {
        try {
            // The cast requires the button's parent to be a ConstraintLayout. On failure the
            // exception is logged and the old params stay.
            val layoutParams = binding.fullscreenButton.layoutParams as ConstraintLayout.LayoutParams

            // 重置约束到播放器右下角
            layoutParams.bottomToBottom = R.id.gsy_player
            layoutParams.endToEnd = R.id.gsy_player
            layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
            layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET

            // 重置边距
            layoutParams.bottomMargin = (16 * resources.displayMetrics.density).toInt()
            // Both margins are 16 dp converted by truncation, without rounding; at density 2.75
            // that is 44 px.
            layoutParams.rightMargin = (16 * resources.displayMetrics.density).toInt()
            layoutParams.topMargin = 0
            layoutParams.leftMargin = 0

            binding.fullscreenButton.layoutParams = layoutParams
            LogManager.d("Reset fullscreen button to default position")

        } catch (e: Exception) {
            LogManager.e("Error resetting fullscreen button position: ${e.message}")
        }
    }


    private fun showFullFloatingSection() {
        // 显示整个浮动区域
        try {
            // The author section is made visible in every mode, including manual fullscreen. Only
            // the fullscreen button depends on isManualFullscreen.
            binding.floatingAuthorSection.visibility = View.VISIBLE

            if (!isManualFullscreen) {
                // The landscape branch only changes visibility. The button's position is expected
                // to have been set by adjustFullscreenButtonWithRetry before this runs.
                checkVideoAspectRatio { isLandscape ->
                    if (isLandscape) {
                        binding.fullscreenButton.visibility = View.VISIBLE
                        LogManager.d("Showing fullscreen button in showFullFloatingSection (landscape) - position should already be set")
                    } else {
                        binding.fullscreenButton.visibility = View.GONE
                        resetFullscreenButtonToDefaultPosition()
                        LogManager.d("Hiding fullscreen button in showFullFloatingSection (portrait) and resetting position")
                    }
                }
            } else {
                binding.fullscreenButton.visibility = View.GONE
                LogManager.d("Hiding fullscreen button in showFullFloatingSection (fullscreen mode)")
            }
            binding.tvFloatingAuthorComment?.visibility = View.VISIBLE
            if (binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                binding.floatingVideoProgressBar?.visibility = View.GONE
                LogManager.d("Progress bar hidden in showFullFloatingSection (video is playing)")
            } else if (hasProgressBarUserInteraction) {
                binding.floatingVideoProgressBar?.visibility = View.VISIBLE
                LogManager.d("Progress bar shown in showFullFloatingSection (video paused and user had interaction)")
            } else {
                binding.floatingVideoProgressBar?.visibility = View.GONE
                LogManager.d("Progress bar kept hidden in showFullFloatingSection (no user interaction)")
            }
            // Show the author info container (second child of the floating section)
            val authorContainer = binding.floatingAuthorSection.getChildAt(1) as? ViewGroup
            // getChildAt(1) relies on the child order inside floatingAuthorSection. getChildAt
            // returns null for a missing index, and the safe cast gives null for a non-ViewGroup,
            // so either case leaves nothing changed.
            authorContainer?.visibility = View.VISIBLE
            LogManager.d("Showing full floating section with aspect-ratio-aware fullscreen button")
        } catch (e: Exception) {
            LogManager.e("Error in showFullFloatingSection: ${e.message}")
        }
    }

    private fun adjustFullscreenButtonPosition() {
        try {
            // 智能重试机制
            adjustFullscreenButtonWithRetry(retryCount = 0)
        } catch (e: Exception) {
            // Starts the retry chain at attempt 0. An exception thrown synchronously falls back to
            // setFullscreenButtonToSafePosition.
            LogManager.e("Failed to adjust fullscreen button position: ${e.message}")
            setFullscreenButtonToSafePosition()
        }
    }

    private fun adjustFullscreenButtonWithRetry(retryCount: Int) {
        try {
            // Placement needs a render view with height, a known video width and height, and a
            // laid-out player. Until all of these hold, the method schedules itself again.
            val videoTextureView = findVideoTextureView(binding.gsyPlayer)
            val videoWidth = binding.gsyPlayer.currentVideoWidth
            val videoHeight = binding.gsyPlayer.currentVideoHeight

            LogManager.d("Retry $retryCount: videoTextureView=$videoTextureView, dimensions=${videoWidth}x${videoHeight}")

            if (videoTextureView != null && videoTextureView.height > 0 && videoWidth > 0 && videoHeight > 0 && binding.gsyPlayer.height > 0) {
                // 视频完全准备好了，可以进行精确定位
                val videoBottom = getVideoDisplayBottomRelativeToPlayer(videoTextureView)

                // 验证视频位置的合理性
                if (videoBottom > 0 && videoBottom < binding.gsyPlayer.height - 60) { // 增加保护区域
                    // The video's bottom edge must lie inside the player with more than 60 px
                    // below it. Worked example at density 3: player height 2000, video bottom 1400
                    // and button height 144 give a margin of 2000 − 1400 − 144 = 456, which puts
                    // the button's top edge on the video's bottom edge. Results below 48 px are
                    // raised to 48.
                    val playerHeight = binding.gsyPlayer.height
                    val buttonHeight = (48 * resources.displayMetrics.density).toInt()
                    val safeMargin = buttonHeight
                    val desiredBottomMargin = (playerHeight - videoBottom - safeMargin).coerceAtLeast(48)

                    val layoutParams = binding.fullscreenButton.layoutParams as ConstraintLayout.LayoutParams
                    // Constraints pin the button to the player's bottom, start and end and clear
                    // the competing ones, so bottomMargin alone sets its height above the player's
                    // bottom edge.
                    layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.bottomToBottom = R.id.gsy_player
                    layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.endToEnd = R.id.gsy_player
                    layoutParams.startToStart = R.id.gsy_player
                    layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET
                    layoutParams.topMargin = 0
                    layoutParams.rightMargin = 0
                    layoutParams.leftMargin = 0
                    // The first computed margin is kept in savedBottomMargin, and later calls
                    // reuse it even if the new value differs, so the button does not jump when
                    // sizes are reported again.
                    if(savedBottomMargin == -1){
                        savedBottomMargin = desiredBottomMargin
                        layoutParams.bottomMargin = desiredBottomMargin
                    }else{
                        layoutParams.bottomMargin  = savedBottomMargin
                    }

                    binding.fullscreenButton.layoutParams = layoutParams
                    LogManager.d("Successfully adjusted fullscreen button position with bottom margin: $desiredBottomMargin (video bottom: $videoBottom, player height: ${binding.gsyPlayer.height})")
                    // showFullFloatingSection then shows the author section and decides the
                    // button's visibility through another aspect check.
                    showFullFloatingSection()
                    return
                }
            }

            // 如果条件不满足，进行重试
            if (retryCount < 7) { // 最多重试7次
                // Retry delays grow through 300, 600, 1000, 1500, 2200, 3000 and 4000 ms for
                // attempts 0 to 6, about 12.6 seconds in all before the safe fallback at attempt
                // 7.
                val delay = when (retryCount) {
                    0 -> 300L   // 第一次快速重试
                    1 -> 600L   // 第二次稍慢
                    2 -> 1000L  // 第三次再慢一些
                    3 -> 1500L  // 第四次增加延迟
                    4 -> 2200L  // 第五次进一步延迟
                    5 -> 3000L  // 第六次长延迟
                    else -> 4000L // 最后一次很长延迟
                }
                LogManager.d("Video not ready for position adjustment, retrying in ${delay}ms (attempt ${retryCount + 1}/7)")
                Handler(Looper.getMainLooper()).postDelayed({
                    adjustFullscreenButtonWithRetry(retryCount + 1)
                }, delay)
            } else {
                // 重试次数用完，使用安全默认位置
                LogManager.d("Max retries (7) reached, using safe default position for fullscreen button")
                setFullscreenButtonToSafePosition()
            }

        } catch (e: Exception) {
            LogManager.e("Error in adjustFullscreenButtonWithRetry (attempt $retryCount): ${e.message}")
            // An exception also counts as an attempt. It retries after a flat 1000 ms, under the
            // same limit of 7.
            if (retryCount < 7) {
                Handler(Looper.getMainLooper()).postDelayed({
                    adjustFullscreenButtonWithRetry(retryCount + 1)
                }, 1000)
            } else {
                setFullscreenButtonToSafePosition()
            }
        }
    }

    private fun checkVideoStabilityAndAdjustUI() {
        try {
            LogManager.d("Starting video stability check")
            // Stability checking starts from the size reported at prepare time. A known size is
            // read again after 800 ms; an unknown one sends the flow to
            // performDelayedStabilityCheck after 1200 ms.
            val initialWidth = binding.gsyPlayer.currentVideoWidth
            val initialHeight = binding.gsyPlayer.currentVideoHeight
            LogManager.d("Initial video dimensions: ${initialWidth}x${initialHeight}")
            if (initialWidth > 0 && initialHeight > 0) {
                Handler(Looper.getMainLooper()).postDelayed({
                    verifyVideoStabilityAndAdjust(initialWidth, initialHeight, verifyCount = 0)
                }, 800)
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    performDelayedStabilityCheck(retryCount = 0)
                }, 1200)
            }
        } catch (e: Exception) {
            LogManager.e("Error in checkVideoStabilityAndAdjustUI: ${e.message}")
            // If even the first read throws, the button is adjusted once after 2.5 s without any
            // stability check.
            Handler(Looper.getMainLooper()).postDelayed({
                adjustFullscreenButton()
            }, 2500)
        }
    }

    private fun performDelayedStabilityCheck(retryCount: Int) {
        try {
            val currentWidth = binding.gsyPlayer.currentVideoWidth
            val currentHeight = binding.gsyPlayer.currentVideoHeight
            LogManager.d("Delayed stability check ${retryCount}: dimensions=${currentWidth}x${currentHeight}")
            // Once a size is known, the flow moves on to verifyVideoStabilityAndAdjust. Otherwise
            // up to five more reads follow, after 800, 1500, 2200, 3000 and 4000 ms, before the
            // button is hidden.
            if (currentWidth > 0 && currentHeight > 0) {
                verifyVideoStabilityAndAdjust(currentWidth, currentHeight, verifyCount = 0)
            } else if (retryCount < 5) {
                val delay = when (retryCount) {
                    0 -> 800L
                    1 -> 1500L
                    2 -> 2200L
                    3 -> 3000L
                    else -> 4000L
                }
                LogManager.d("Video not ready, scheduling retry ${retryCount + 1}/5 in ${delay}ms")
                Handler(Looper.getMainLooper()).postDelayed({
                    performDelayedStabilityCheck(retryCount + 1)
                }, delay)
            } else {
                LogManager.d("Video dimensions timeout after 5 retries, using safe defaults")
                setFullscreenButtonToSafePosition()
            }
        } catch (e: Exception) {
            LogManager.e("Error in performDelayedStabilityCheck: ${e.message}")
            setFullscreenButtonToSafePosition()
        }
    }

    private fun verifyVideoStabilityAndAdjust(
        expectedWidth: Int,
        expectedHeight: Int,
        verifyCount: Int
    ) {
        try {
            val currentWidth = binding.gsyPlayer.currentVideoWidth
            val currentHeight = binding.gsyPlayer.currentVideoHeight
            LogManager.d("Stability verification $verifyCount: expected=${expectedWidth}x${expectedHeight}, current=${currentWidth}x${currentHeight}")
            // A reading counts as stable only when it equals the expected size and both sides are
            // positive. Trace: with 1280x720 expected and read at count 0, one more read is
            // scheduled 600 ms later, and if that also reads 1280x720 the button is adjusted. If a
            // read gives a new size, that size becomes the expectation and is checked again after
            // 700 ms; a stable reading at any count above 0 adjusts at once.
            val isStable =
                (currentWidth == expectedWidth && currentHeight == expectedHeight && currentWidth > 0 && currentHeight > 0)
            if (isStable) {
                if (verifyCount == 0) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        verifyVideoStabilityAndAdjust(expectedWidth, expectedHeight, verifyCount = 1)
                    }, 600)
                } else {
                    LogManager.d("Video dimensions confirmed stable, adjusting fullscreen button")
                    adjustFullscreenButton()
                }
            } else {
                // After instability at count 3, the flow stops waiting and adjusts with whatever
                // size the player then reports.
                if (verifyCount < 3) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        verifyVideoStabilityAndAdjust(currentWidth, currentHeight, verifyCount + 1)
                    }, 700)
                } else {
                    LogManager.d("Video dimensions unstable after 3 verifications, proceeding with current dimensions")
                    adjustFullscreenButton()
                }
            }
        } catch (e: Exception) {
            LogManager.e("Error in verifyVideoStabilityAndAdjust: ${e.message}")
            setFullscreenButtonToSafePosition()
        }
    }

    private fun setFullscreenButtonToSafePosition() {
        try {
            LogManager.d("Video loading is slow/laggy, hiding fullscreen button entirely")
            // The button is hidden first. showFullFloatingSection below then runs its own aspect
            // check and shows the button again 100 to 300 ms later when the video counts as
            // landscape outside fullscreen.
            binding.fullscreenButton.visibility = View.GONE
            showFullFloatingSection()
        } catch (e: Exception) {
            LogManager.e("Error setting fullscreen button to safe position: ${e.message}")
        }
    }

    private fun getVideoDisplayBottomRelativeToPlayer(videoView: View): Int {
        val gsyPlayerLocation = IntArray(2)
        val videoLocation = IntArray(2)

        // Both locations are in window coordinates, so subtracting the player's top from the
        // render view's bottom gives a distance from the player's top edge. For example, player
        // top 200, render top 500 and height 900 give 1400 − 200 = 1200.
        binding.gsyPlayer.getLocationInWindow(gsyPlayerLocation)
        videoView.getLocationInWindow(videoLocation)

        val videoBottomAbsolute = videoLocation[1] + videoView.height
        val playerTopAbsolute = gsyPlayerLocation[1]

        return videoBottomAbsolute - playerTopAbsolute
    }

    private fun findVideoTextureView(parent: ViewGroup): View? {
        // Searches depth-first over the player's children, checking each child's class name before
        // descending into it, so the first match in child order is returned. A simple name
        // containing either TextureView or SurfaceView matches, including custom classes named
        // that way.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child.javaClass.simpleName.contains("TextureView")) {
                return child
            }
            if (child.javaClass.simpleName.contains("SurfaceView")) {
                return child
            }
            if (child is ViewGroup) {
                val result = findVideoTextureView(child)
                if (result != null) return result
            }
        }
        return null
    }

    private fun checkVideoAspectRatio(callback: (Boolean) -> Unit) {
        // 首先尝试获取实际渲染尺寸
        try {
            // Three sources are tried in turn. Each one that gives an answer stores it in
            // isLandscapeVideo before posting the callback: render or player size with a 1.3 ratio
            // after 100 ms, then the reported video size with a 1.6 ratio after 200 ms, then a
            // wait for onPrepared.
            val actualDimensions = getActualVideoDimensions()
            if (actualDimensions != null) {
                val (width, height) = actualDimensions
                LogManager.d("Using actual render dimensions for aspect ratio: ${width}x${height}")

                val aspectRatio = width.toFloat() / height.toFloat()
                LogManager.d("Actual render aspect ratio: $aspectRatio")

                val isLandscape = aspectRatio > 1.3f
                // isLandscapeVideo is written here as a side effect. hideUIWithAuthorSection,
                // showUI and the pan handlers read it to decide whether the author section hides
                // and returns with the overlay.
                isLandscapeVideo = isLandscape
                Handler(Looper.getMainLooper()).postDelayed({
                    callback(isLandscape)
                }, 100)
                return
            }
        } catch (e: Exception) {
            LogManager.e("Error getting actual video dimensions for aspect ratio: ${e.message}")
        }

        // 备用方案：使用原始尺寸检测
        try {
            val videoWidth = binding.gsyPlayer.currentVideoWidth
            val videoHeight = binding.gsyPlayer.currentVideoHeight

            LogManager.d("Fallback video dimensions: ${videoWidth}x${videoHeight}")

            if (videoWidth > 0 && videoHeight > 0) {
                val aspectRatio = videoWidth.toFloat() / videoHeight.toFloat()
                LogManager.d("Fallback video aspect ratio: $aspectRatio")

                val isLandscape = aspectRatio > 1.6f
                isLandscapeVideo = isLandscape

                Handler(Looper.getMainLooper()).postDelayed({
                    callback(isLandscape)
                }, 200)
                return
            }
        } catch (e: Exception) {
            LogManager.e("Error getting video dimensions: ${e.message}")
        }

        // 最后备用方案：设置回调等待视频准备完成
        binding.gsyPlayer.setVideoAllCallBack(object : GsyVideoAllCallback() {
            // Reached only when no size of any kind was available. The answer is then worked out
            // when the player reports prepared, using the same two ratios with a 300 ms delay.
            override fun onPrepared(url: String?, vararg objects: Any?) {
                super.onPrepared(url, *objects)
                try {
                    // 尝试再次获取实际尺寸
                    val actualDimensions = getActualVideoDimensions()
                    if (actualDimensions != null) {
                        val (width, height) = actualDimensions
                        LogManager.d("onPrepared - using actual dimensions: ${width}x${height}")

                        val aspectRatio = width.toFloat() / height.toFloat()
                        val isLandscape = aspectRatio > 1.3f
                        isLandscapeVideo = isLandscape
                        Handler(Looper.getMainLooper()).postDelayed({
                            callback(isLandscape)
                        }, 300)
                        return
                    }

                    // 再次尝试原始尺寸
                    val videoWidth = binding.gsyPlayer.currentVideoWidth
                    val videoHeight = binding.gsyPlayer.currentVideoHeight

                    LogManager.d("onPrepared - fallback dimensions: ${videoWidth}x${videoHeight}")

                    if (videoWidth > 0 && videoHeight > 0) {
                        val aspectRatio = videoWidth.toFloat() / videoHeight.toFloat()
                        LogManager.d("onPrepared - fallback aspect ratio: $aspectRatio")

                        val isLandscape = aspectRatio > 1.6f
                        isLandscapeVideo = isLandscape
                        Handler(Looper.getMainLooper()).postDelayed({
                            callback(isLandscape)
                        }, 300)
                    } else {
                        // With no size even after prepare, the video is treated as portrait and
                        // the callback runs at once.
                        isLandscapeVideo = false
                        ToastUtil.show("$isLandscapeVideo")
                        callback(false)
                    }

                } catch (e: Exception) {
                    LogManager.e("Error in onPrepared: ${e.message}")
                    isLandscapeVideo = false
                    callback(false)
                }
            }

            override fun onAutoComplete(url: String?, vararg objects: Any?) {
                // This callback also restarts playback from its start logic when the video
                // completes.
                binding.gsyPlayer.startPlayLogic()
            }

            override fun onClickStartIcon(url: String?, vararg objects: Any?) {
            }

            override fun onClickStop(url: String?, vararg objects: Any?) {
            }
        })
    }

    private fun initGestureDetectors() {
        // 初始化双指缩放手势检测器
        scaleGestureDetector =
            ScaleGestureDetector(this, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
                // A pinch cancels any pending tap or long press, hides the overlay and author
                // section, and shows the floating seek bar while the zoom is adjusted.
                override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
                    LogManager.d("ScaleGestureDetector: Scale begin")
                    isScaling = true
                    lastFocusX = detector.focusX
                    lastFocusY = detector.focusY
                    clickRunnable?.let { clickHandler.removeCallbacks(it) }
                    clickCount = 0
                    cancelLongPressDetection()
                    binding.gsyPlayer.isClickable = false
                    hideUIWithAuthorSection()
                    binding.floatingAuthorSection.visibility = View.GONE
                    binding.floatingVideoProgressBar.visibility = View.VISIBLE
                    LogManager.d("Scale gesture started - UI hidden, progress bar shown")
                    return true
                }

                override fun onScale(detector: ScaleGestureDetector): Boolean {
                    val scaleFactor = detector.scaleFactor
                    LogManager.d("ScaleGestureDetector: Scale factor = $scaleFactor, current = $currentScaleFactor")

                    // The detector reports the change since its previous event, so the factor is
                    // multiplied into the running scale. For example, 2.8 × 1.2 = 3.36 is clamped
                    // to 3.0, and 0.8 × 0.8 = 0.64 is clamped to 0.7.
                    val newScaleFactor = currentScaleFactor * scaleFactor
                    val clampedScale = newScaleFactor.coerceIn(minScale, maxScale)

                    // ✅ 添加边界检测日志
                    if (newScaleFactor != clampedScale) {
                        LogManager.d("Scale reached boundary: requested=$newScaleFactor, clamped=$clampedScale")
                    }

                    // This listener changes the stored factor, applies it and sets the UI
                    // visibility. The view's scaleX and scaleY are written only by applyVideoScale.
                    currentScaleFactor = clampedScale
                    applyVideoScale()

                    // 根据缩放级别调整UI
                    if (currentScaleFactor > 1.1f) {
                        // Above 1.1 the overlay stays hidden with the seek bar up. Below 0.95 the
                        // normal overlay returns outside fullscreen. Between 0.95 and 1.1 nothing
                        // changes, so small wobbles around 1 do not toggle the UI.
                        hideUIWithAuthorSection()
                        binding.floatingVideoProgressBar.visibility = View.VISIBLE
                    } else if (currentScaleFactor < 0.95f) {
                        if(!isManualFullscreen){
                            showUI()
                            if (currentPost != null || currentPostInfo != null) {
                                binding.floatingAuthorSection.visibility = View.VISIBLE
                            }
                            if (binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                                binding.floatingVideoProgressBar.visibility = View.GONE
                            }
                        }else{
                            binding.floatingAuthorSection.visibility = View.GONE
                            if (binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                                binding.floatingVideoProgressBar.visibility = View.GONE
                            }
                        }

                    }

                    return true
                }

                override fun onScaleEnd(detector: ScaleGestureDetector) {
                    // The player becomes clickable again at the end of every pinch, whatever its
                    // earlier setting was.
                    binding.gsyPlayer.isClickable = true
                    super.onScaleEnd(detector)
                    LogManager.d("ScaleGestureDetector: Scale end, final scale = $currentScaleFactor")
                    // Cases at the end of a pinch: below autoFitThreshold the scale jumps to 1
                    // without animation. Above 1.1 the zoom is kept with the overlay hidden.
                    // Anything from 0.85 to 1.1 keeps its scale and restores the overlay outside
                    // fullscreen, or keeps the author section hidden in fullscreen.
                    if (currentScaleFactor < autoFitThreshold) {
                        LogManager.d("Scale below threshold ($autoFitThreshold), resetting UI to normal state")
                        currentScaleFactor = 1f
                        applyVideoScale()
                        if(!isManualFullscreen){
                            showUI()
                            if (currentPost != null || currentPostInfo != null) {
                                binding.floatingAuthorSection.visibility = View.VISIBLE
                            }
                            if (binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                                binding.floatingVideoProgressBar.visibility = View.GONE
                            }
                        }
                    } else if (currentScaleFactor > 1.1f) {
                        hideUIWithAuthorSection()
                        binding.floatingVideoProgressBar.visibility = View.VISIBLE
                    } else {
                        if(isManualFullscreen){
                            binding.floatingAuthorSection.visibility = View.GONE
                            if (binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                                binding.floatingVideoProgressBar.visibility = View.GONE
                            }
                        }else{
                            showUI()
                            if (currentPost != null || currentPostInfo != null) {
                                binding.floatingAuthorSection.visibility = View.VISIBLE
                            }
                            if (binding.gsyPlayer.currentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                                binding.floatingVideoProgressBar.visibility = View.GONE
                            }
                        }
                    }
                }
            })
    }

    private fun applyVideoScale() {
        try {
            // Scaling uses the view's pivot, which defaults to its center, so the zoom grows
            // around the middle of the player.
            binding.gsyPlayer.scaleX = currentScaleFactor
            binding.gsyPlayer.scaleY = currentScaleFactor

            // ✅ 应用视图变换后约束播放器边界
            constrainPlayerBounds()

            LogManager.d("Applied video scale: $currentScaleFactor")
        } catch (e: Exception) {
            LogManager.e("Error applying video scale: ${e.message}")
        }
    }

    private fun constrainPlayerBounds() {
        try {
            val player = binding.gsyPlayer
            // Bounds are taken from the player's parent. With no ViewGroup parent, or a parent not
            // yet laid out, nothing is clamped.
            val parentView = player.parent as? ViewGroup ?: return

            val parentWidth = parentView.width
            val parentHeight = parentView.height

            if (parentWidth <= 0 || parentHeight <= 0) return

            // 计算播放器在当前缩放下的实际尺寸
            val scaledWidth = player.width * currentScaleFactor
            val scaledHeight = player.height * currentScaleFactor

            // ✅ 计算播放器可以移动的最大范围
            val maxPanX = Math.max(0f, (scaledWidth - parentWidth) / 2f)
            // Half the overflow is allowed on each side. Example: a 1080 px player in a 1080 px
            // parent at scale 2 is 2160 px wide, so pan X may range over ±540. At scale 1 or below
            // the range is 0 and the pan is pulled back to 0.
            val maxPanY = Math.max(0f, (scaledHeight - parentHeight) / 2f)

            // ✅ 应用边界约束
            val constrainedPanX = currentPanX.coerceIn(-maxPanX, maxPanX)
            val constrainedPanY = currentPanY.coerceIn(-maxPanY, maxPanY)

            // 更新移动值以防越界
            currentPanX = constrainedPanX
            // Only the stored offsets change here; the view's translation follows the next time
            // applyVideoPan runs.
            currentPanY = constrainedPanY

            LogManager.d("Player bounds constrained: panX=$currentPanX, panY=$currentPanY, maxX=$maxPanX, maxY=$maxPanY")

        } catch (e: Exception) {
            LogManager.e("Error constraining player bounds: ${e.message}")
        }
    }

    private fun resetVideoScale() {
        // Animates back to 1. The pan is zeroed from the animation's completion callback, after
        // the scale has reached exactly 1.
        animateScaleTo(1f) {
            resetVideoPan()
            LogManager.d("Reset video scale to 1.0 with animation and reset pan")
        }
    }

    private fun animateScaleToFit() {
        // Same reset as resetVideoScale, and it also brings back the overlay without the
        // fullscreen button when not in manual fullscreen.
        animateScaleTo(1f) {
            resetVideoPan()
            LogManager.d("Auto-fitted video scale to screen and reset pan")
            if (!isManualFullscreen) {
                showUIWithoutFullscreenButton()
            }

        }
    }

    private fun animateScaleTo(targetScale: Float, onComplete: (() -> Unit)? = null) {
        // Cancelling the previous animator also fires its onAnimationEnd, which sets that
        // animator's target scale and runs its onComplete. startScale is read after that, so the
        // new animation starts from the old target.
        scaleAnimator?.cancel()

        val startScale = currentScaleFactor
        LogManager.d("Animating scale from $startScale to $targetScale")

        // isScaling stays true for the 300 ms run, so handleVideoAreaTouch skips its gesture
        // handling meanwhile unless a pan or pinch is active.
        isScaling = true

        scaleAnimator = ValueAnimator.ofFloat(startScale, targetScale).apply {
            duration = 300
            interpolator = DecelerateInterpolator()

            addUpdateListener { animator ->
                currentScaleFactor = animator.animatedValue as Float
                // Each frame writes the interpolated value into currentScaleFactor and applies it,
                // so the stored scale matches what is on screen during the animation.
                applyVideoScale()
            }

            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // The end handler sets the exact target, removing any remainder from the last
                    // frame, before running onComplete.
                    currentScaleFactor = targetScale
                    applyVideoScale()
                    isScaling = false
                    onComplete?.invoke()
                    LogManager.d("Scale animation completed: $targetScale")
                }

                override fun onAnimationCancel(animation: Animator) {
                    super.onAnimationCancel(animation)
                    // On cancel only isScaling is cleared here. Android still calls onAnimationEnd
                    // right after, so the end handler above runs as well.
                    isScaling = false
                    LogManager.d("Scale animation cancelled")
                }
            })
            start()
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every touch in the activity's window, including touches on buttons and the comment
        // field, is first fed to the pinch logic. Its result is ignored and super always
        // dispatches, so views still receive the event normally.
        handleVideoAreaTouch(ev)
        return super.dispatchTouchEvent(ev)
    }

    private fun handleVideoAreaTouch(ev: MotionEvent): Boolean {
        val scaleDetectorHandled = scaleGestureDetector.onTouchEvent(ev)
        // While isScaling is still set, no pan is active and no pinch is in progress, the event is
        // only given to the scale detector and the rest of the handling is skipped.
        if (isScaling && !isPanning && !scaleGestureDetector.isInProgress) {
            LogManager.d("Recently finished scaling, ignoring touch events")
            return scaleDetectorHandled
        }
        when (ev.action and MotionEvent.ACTION_MASK) {
            // The down position becomes the origin for later distance checks.
            MotionEvent.ACTION_DOWN -> {
                LogManager.d("Video area touched - starting gesture detection")
                initialTouchX = ev.x
                initialTouchY = ev.y
                return true
            }

            MotionEvent.ACTION_MOVE -> {
                // A two-finger move cancels taps and the long press only while a pinch is active;
                // the zoom itself is applied by the detector's onScale.
                if (ev.pointerCount == 2) {
                    LogManager.d("Two finger move detected, scale=$currentScaleFactor, panOffset=($currentPanX, $currentPanY)")
                    if (scaleGestureDetector.isInProgress) {
                        clickRunnable?.let { clickHandler.removeCallbacks(it) }
                        clickCount = 0
                        cancelLongPressDetection()
                    }
                    return true
                } else if (ev.pointerCount == 1 && currentScaleFactor > 1.1f) {
                    // A one-finger move while zoomed above 1.1 cancels taps and the long press.
                    LogManager.d("Single finger move in scaled mode, handling pan")
                    clickRunnable?.let { clickHandler.removeCallbacks(it) }
                    clickCount = 0
                    cancelLongPressDetection()
                    return true
                } else if (ev.pointerCount > 1) {
                    return scaleDetectorHandled
                } else {
                    // At normal zoom, a one-finger move farther than 50 px from the down point
                    // cancels the long press. For example, a move of 30 px right and 40 px down is
                    // exactly 50 and does not cancel it.
                    val distance = sqrt(
                        ((ev.x - initialTouchX) * (ev.x - initialTouchX) +
                                (ev.y - initialTouchY) * (ev.y - initialTouchY)).toDouble()
                    )

                    if (distance > 50) {
                        LogManager.d("Move distance exceeded threshold: $distance, cancelling long press")
                        cancelLongPressDetection()
                    }
                }
            }

            MotionEvent.ACTION_UP -> {
                LogManager.d("Video area touch up")
                if (isPanning) {
                    isPanning = false
                    LogManager.d("Pan gesture ended")
                }

                // ACTION_UP clears the scale flag and removes any pending long press.
                isScaling = false
                cancelLongPressDetection()

                sqrt(
                    ((ev.x - initialTouchX) * (ev.x - initialTouchX) +
                            (ev.y - initialTouchY) * (ev.y - initialTouchY)).toDouble()
                )

                return true
            }

            MotionEvent.ACTION_CANCEL -> {
                LogManager.d("Video area touch cancel")
                isPanning = false
                cancelLongPressDetection()
                return true
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                LogManager.d("Multi-touch detected, preparing for scale or pan")
                if (ev.pointerCount == 2) {
                    // With exactly two pointers, their midpoint becomes the pan reference; for
                    // example, fingers at x 100 and x 300 give 200.
                    panStartX = (ev.getX(0) + ev.getX(1)) / 2f
                    panStartY = (ev.getY(0) + ev.getY(1)) / 2f
                    LogManager.d("Pan start position set: ($panStartX, $panStartY)")
                }
                clickRunnable?.let { clickHandler.removeCallbacks(it) }
                clickCount = 0
                cancelLongPressDetection()
                return scaleDetectorHandled
            }

            MotionEvent.ACTION_POINTER_UP -> {
                LogManager.d("Multi-touch ended")
                isPanning = false
                // isScaling is cleared 200 ms after a finger lifts, and only if no pinch has
                // restarted in that time.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!scaleGestureDetector.isInProgress) {
                        isScaling = false
                    }
                }, 200)
                return scaleDetectorHandled
            }
        }

        return scaleDetectorHandled
    }

    private fun handleSingleFingerPan(ev: MotionEvent) {
        // The delta is taken from the last reference point, which the pan branch moves after each
        // step.
        val deltaX = ev.x - panStartX
        val deltaY = ev.y - panStartY

        if (!isPanning) {
            val distance = sqrt(
                ((ev.x - initialTouchX) * (ev.x - initialTouchX) +
                        (ev.y - initialTouchY) * (ev.y - initialTouchY)).toDouble()
            )

            // A pan starts once the finger has moved more than 10 px from the down point. That
            // first step only hides the UI and resets the reference; it does not move the video.
            if (distance > 10) {
                isPanning = true
                panStartX = ev.x
                panStartY = ev.y
                LogManager.d("Single finger pan gesture started at (${ev.x}, ${ev.y})")

                // 隐藏全屏按钮
                binding.fullscreenButton.visibility = View.GONE
                LogManager.d("Hidden fullscreen button due to pan gesture")

                // 根据视频方向隐藏UI
                if (isLandscapeVideo) {
                    hideUIWithAuthorSection()
                    LogManager.d("Hidden UI due to pan gesture in landscape video")
                } else {
                    // 先确保隐藏UI
                    hideUI()
                    LogManager.d("Hidden UI due to pan gesture")
                }
            }
        } else {
            // Movement is applied at 0.8 of the finger's travel, so a 50 px drag moves the video
            // 40 px. The offsets are then clamped and written to the view.
            val sensitivity = 0.8f
            currentPanX += deltaX * sensitivity
            currentPanY += deltaY * sensitivity

            // 应用智能边界约束
            applySmartPanConstraints()
            applyVideoPan()

            panStartX = ev.x
            panStartY = ev.y

            LogManager.d("Single finger pan: deltaX=$deltaX, deltaY=$deltaY, currentPan=($currentPanX, $currentPanY)")
        }
    }

    private fun handlePanGesture(ev: MotionEvent) {
        // Fewer than two pointers ends a two-finger pan.
        if (ev.pointerCount < 2) {
            if (isPanning) {
                isPanning = false
                LogManager.d("Pan gesture ended due to insufficient pointers")
            }
            return
        }

        val currentX = (ev.getX(0) + ev.getX(1)) / 2f
        val currentY = (ev.getY(0) + ev.getY(1)) / 2f

        if (!isPanning) {
            isPanning = true
            panStartX = currentX
            panStartY = currentY
            LogManager.d("Pan gesture started at ($currentX, $currentY)")

            // 隐藏全屏按钮
            binding.fullscreenButton.visibility = View.GONE
            LogManager.d("Hidden fullscreen button due to two-finger pan gesture")

            // 根据视频方向隐藏UI
            if (isLandscapeVideo) {
                hideUIWithAuthorSection()
                LogManager.d("Hidden UI due to two-finger pan gesture in landscape video")
            } else {
                // 先确保隐藏UI
                hideUI()
                LogManager.d("Hidden UI due to two-finger pan gesture")
            }
        } else {
            val deltaX = currentX - panStartX
            val deltaY = currentY - panStartY

            // Moves of 1 px or less on both axes are ignored as jitter, but the reference point
            // still advances. During an active pinch the pan is halved, so a 20 px midpoint shift
            // moves the video 10 px.
            if (abs(deltaX) > 1 || abs(deltaY) > 1) {
                val sensitivity = if (scaleGestureDetector.isInProgress) 0.5f else 1.0f

                currentPanX += deltaX * sensitivity
                currentPanY += deltaY * sensitivity

                applySmartPanConstraints()
                applyVideoPan()

                LogManager.d("Pan applied: deltaX=$deltaX, deltaY=$deltaY, currentPan=($currentPanX, $currentPanY), sensitivity=$sensitivity, scaling=${scaleGestureDetector.isInProgress}, scale=$currentScaleFactor")
            }

            panStartX = currentX
            panStartY = currentY
        }
    }

    private fun applySmartPanConstraints() {
        try {
            // 获取视频的实际显示尺寸
            val videoView = binding.gsyPlayer
            val videoWidth = videoView.width * currentScaleFactor
            val videoHeight = videoView.height * currentScaleFactor

            // Unlike constrainPlayerBounds, the limits here are measured against the display size
            // rather than the parent view.
            val screenWidth = resources.displayMetrics.widthPixels.toFloat()
            val screenHeight = resources.displayMetrics.heightPixels.toFloat()

            // 根据视频尺寸和缩放状态动态计算边界
            val maxPanX = if (currentScaleFactor > 1.0f) {
                // When zoomed in, half the overflow past the screen is allowed. At scale 1 or
                // below, a band of 10% of the screen is allowed instead, so a 1080 px wide display
                // gives ±108 px.
                Math.max(0f, (videoWidth - screenWidth) / 2f)
            } else {
                // 当没有放大时，允许少量的移动空间（例如 10%）
                screenWidth * 0.1f
            }

            val maxPanY = if (currentScaleFactor > 1.0f) {
                Math.max(0f, (videoHeight - screenHeight) / 2f)
            } else {
                screenHeight * 0.1f
            }

            currentPanX = currentPanX.coerceIn(-maxPanX, maxPanX)
            currentPanY = currentPanY.coerceIn(-maxPanY, maxPanY)

            LogManager.d("Smart pan constraints applied: panX=$currentPanX, panY=$currentPanY, maxPanX=$maxPanX, maxPanY=$maxPanY, scale=$currentScaleFactor")
        } catch (e: Exception) {
            LogManager.e("Error applying smart pan constraints: ${e.message}")
        }
    }

    private fun applyVideoPan() {
        try {
            // 应用移动变换
            binding.gsyPlayer.translationX = currentPanX
            // The translation properties are where the pan appears on screen; the stored offsets
            // are written as they are, already clamped by the caller.
            binding.gsyPlayer.translationY = currentPanY

            LogManager.d("Applied video pan: ($currentPanX, $currentPanY)")
        } catch (e: Exception) {
            LogManager.e("Error applying video pan: ${e.message}")
        }
    }

    private fun resetVideoPan() {
        currentPanX = 0f
        currentPanY = 0f
        applyVideoPan()
        LogManager.d("Reset video pan to (0, 0)")
    }

    private fun showFloatingProgressBarOnPause() {
        LogManager.d("Showing floating progress bar on pause")
        // Both branches show the seek bar; fullscreen also hides the author section.
        if(isManualFullscreen){
            binding.floatingAuthorSection.visibility = View.GONE
            binding.floatingVideoProgressBar.visibility = View.VISIBLE
            LogManager.d("Shown floating progress bar in fullscreen on pause")
        }else{
            binding.floatingVideoProgressBar.visibility = View.VISIBLE
            LogManager.d("Shown floating progress bar in non-fullscreen on pause")
        }

        // Marks the bar as seen, so later restore paths bring it back whenever playback is paused.
        if (!hasProgressBarUserInteraction) {
            hasProgressBarUserInteraction = true
            LogManager.d("Floating progress bar user interaction flag set")
        }
    }

    private fun showFloatingProgressBarInFullscreen() {
        LogManager.d("Showing floating progress bar in fullscreen mode")
        // Same effect as showFloatingProgressBarOnPause, with different log messages.
        if (isManualFullscreen) {
            binding.floatingAuthorSection.visibility = View.GONE
            binding.floatingVideoProgressBar.visibility = View.VISIBLE
            LogManager.d("Shown floating progress bar in fullscreen, hidden author info")
        } else {
            binding.floatingVideoProgressBar.visibility = View.VISIBLE
        }
        if (!hasProgressBarUserInteraction) {
            hasProgressBarUserInteraction = true
            LogManager.d("Floating progress bar shown due to pause interaction")
        }
    }

    private fun hideFloatingProgressBarOnPlay() {
        LogManager.d("Hiding floating progress bar on play")
        // Starting playback always hides the seek bar. The author section is hidden only in manual
        // fullscreen and is otherwise left as it is.
        binding.floatingVideoProgressBar.visibility = View.GONE
        if (isManualFullscreen) {
            binding.floatingAuthorSection.visibility = View.GONE
            LogManager.d("Hidden floating author section in fullscreen on play")
        } else {
            LogManager.d("Hidden floating progress bar in non-fullscreen on play")
        }

        LogManager.d("Floating progress bar hidden on play")
    }

    private fun cancelLongPressDetection() {
        // The runnable reference is kept after removal, so a repeated call removes nothing
        // further.
        longPressRunnable?.let {
            longPressHandler.removeCallbacks(it)
            LogManager.d("Long press detection cancelled")
        }
    }

    private fun onDoubleTapLike() {
        LogManager.d("Double tap detected!")
        // 根据当前状态处理双击缩放
        if (currentScaleFactor == 1.0f && currentPanX == 0f && currentPanY == 0f) {
            // 当前是原始状态，执行双击点赞
            val post = currentPost
            // Exact float comparisons work here because every reset path assigns exactly 1f and
            // 0f. Any zoom or pan left over sends the tap to the reset branch instead of the like.
            val postInfo = currentPostInfo

            // Post and PostInfo store the like state differently: a Boolean on Post, and an Int on
            // PostInfo where any value above 0 counts as liked.
            if (post != null) {
                LogManager.d("Double tap like for Post")
                onLikeButtonClick(post.isLike, post)
            } else if (postInfo != null) {
                LogManager.d("Double tap like for PostInfo")
                ToastUtil.show("\u2764\ufe0f 点赞成功")
                onLikeButtonClickForPostInfo(postInfo.isLike > 0, postInfo)
            }
        } else {
            // 当前是缩放状态，执行双击重置
            LogManager.d("Double tap to reset scale and pan with animation")
            // The reset animates the scale to 1, then clears the pan and, outside fullscreen,
            // restores the overlay without the fullscreen button.
            animateScaleTo(1f) {
                resetVideoPan()

                if (!isManualFullscreen) {
                    showUIWithoutFullscreenButton()
                }
            }
        }
    }

    private fun hideUI() {
        LogManager.d("Hiding UI")
        // Acts only on the change from visible to hidden. The back button stays visible in manual
        // fullscreen because its click is what calls exitManualFullscreen.
        if (isUIVisible) {
            // ✅ 隐藏所有UI元素
            binding.communityInteractionPanel.visibility = View.GONE
            binding.gsyPlayer.titleTextView.visibility = View.GONE
            binding.gsyPlayer.fullscreenButton.visibility = View.GONE
            binding.fullscreenButton.visibility = View.GONE
            if (isManualFullscreen) {
                binding.gsyPlayer.backButton.visibility = View.VISIBLE
                LogManager.d("Showing back button in fullscreen mode")
            } else {
                binding.gsyPlayer.backButton.visibility = View.GONE
                LogManager.d("Hiding back button in normal mode")
            }

            isUIVisible = false
        }
    }

    private fun hideUIWithAuthorSection() {
        LogManager.d("Hiding UI including author section for gesture")
        hideUI()
        // The author section is hidden only for landscape videos. Portrait videos keep it on
        // screen here, unless the caller hides it separately.
        if (isLandscapeVideo) {
            binding.floatingAuthorSection.visibility = View.GONE
            LogManager.d("Hidden floating author section for landscape video gesture")
        }
    }

    private fun showUI() {
        // Does nothing in manual fullscreen or when the overlay is already visible.
        if (!isUIVisible && !isManualFullscreen) {
            if (currentPost != null || currentPostInfo != null) {
                binding.communityInteractionPanel.visibility = View.VISIBLE
                // For landscape videos, the author section returns only if the post has text.
                // Portrait videos leave its visibility untouched.
                if (isLandscapeVideo) {
                    // Post 或 PostInfo 有内容时显示
                    val hasValidContent = !currentPost?.postContent.isNullOrBlank() ||
                            !currentPostInfo?.content.isNullOrBlank()

                    if (hasValidContent) {
                        binding.floatingAuthorSection.visibility = View.VISIBLE
                        LogManager.d("Restored floating author section for landscape video")
                    }
                }
            }
            // adjustFullscreenButton decides the button asynchronously, so it may appear a few
            // hundred milliseconds after the rest of the overlay.
            adjustFullscreenButton()
            binding.gsyPlayer.backButton.visibility = View.GONE
            LogManager.d("Hiding back button in normal mode")
            isUIVisible = true
        }
    }

    private fun showUIWithoutFullscreenButton() {
        // Same as showUI except that the fullscreen button is not touched, so it stays in whatever
        // state the caller left it.
        if (!isUIVisible && !isManualFullscreen) {
            if (currentPost != null || currentPostInfo != null) {
                binding.communityInteractionPanel.visibility = View.VISIBLE
                if (isLandscapeVideo) {
                    // Post 或 PostInfo 有内容时显示
                    val hasValidContent = !currentPost?.postContent.isNullOrBlank() ||
                            !currentPostInfo?.content.isNullOrBlank()

                    if (hasValidContent) {
                        binding.floatingAuthorSection.visibility = View.VISIBLE
                        LogManager.d("Restored floating author section for landscape video")
                    }
                }
            }
            binding.gsyPlayer.backButton.visibility = View.GONE
            LogManager.d("Hiding back button in normal mode")
            isUIVisible = true
        }
    }

    private fun onLongPressVideo() {
        // Reached from CustomControlVideo's long-press listener, which is registered in
        // initCommunityPlayer; initPlayer registers none.
        LogManager.d("Long press video triggered, currentVideoUrl: $currentVideoUrl")
        if (currentVideoUrl.isNotEmpty()) {
            showSaveVideoDialog()
        } else {
            ToastUtil.show("无法获取视频地址")
        }
    }

    private fun showSaveVideoDialog() {
        // Saving starts only from the confirm button; cancel does nothing.
        DialogUtil.showConfirm2Dialog(this, object : DialogUtil.ConfirmCallBack {
            override fun onConfirm() {
                saveVideoToGallery()
            }

            override fun onCancel() {
                // 用户取消保存，不需要任何操作
            }
        }, "是否保存视频到相册？")
    }

    private fun initCommunityVideo() {
        // A Post extra takes priority. Without one, the plain video_url and title extras are used
        // and no interaction buttons are wired.
        val post: Post? = intent.getSerializableExtra("community_post") as? Post
        currentPost = post

        val videoUrl: String
        val title: String

        if (post != null) {
            // 从Post获取视频信息
            videoUrl = post.video ?: ""
            title = "视频播放"

            // 设置当前视频URL用于保存功能
            currentVideoUrl = videoUrl

            // 设置交互按钮
            setupInteractionButtons(post)

        } else {
            // 备用方案：从Intent获取
            videoUrl = intent.getStringExtra("video_url") ?: ""
            title = intent.getStringExtra("title") ?: "视频播放"

            // 设置当前视频URL用于保存功能
            currentVideoUrl = videoUrl
        }

        // With no address at all, the screen closes immediately.
        if (videoUrl.isNotEmpty()) {
            // 初始化视频播放器
            initCommunityPlayer(videoUrl, title)
        } else {
            finish()
        }
    }

    private fun initCommunityHotVideo() {
        // A missing PostInfo, or one without a video address, closes the screen. The buttons are
        // wired before the address is checked.
        val postInfo: PostInfo? = intent.getSerializableExtra("community_postinfo") as? PostInfo
        currentPostInfo = postInfo

        if (postInfo != null) {
            val videoUrl = postInfo.video ?: ""

            // 设置当前视频URL用于保存功能
            currentVideoUrl = videoUrl

            // 设置交互按钮
            setupInteractionButtonsForPostInfo(postInfo)

            // 初始化视频播放器
            if (videoUrl.isNotEmpty()) {
                initCommunityPlayer(videoUrl, "视频播放")
            } else {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun initIMVideo() {
        // From Android 13 the typed getSerializableExtra is used, and !! throws if the message
        // extra is missing. On older versions the non-null cast throws in the same case.
        var message = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(
                "message",
                Message::class.java
            )!!
        } else {
            intent.getSerializableExtra("message") as com.mi20.xs.database.entity.Message
        }
        val savePath = intent.getStringExtra("save_path")
        // message.content serves as the remote address and also becomes currentVideoUrl for the
        // save flow.
        val videoPath = message.content
        val videoOriginPath = message.usefulOriginPath

        // 设置当前视频URL用于保存功能
        currentVideoUrl = videoPath

        // Sources in order: the message's original local path first, then a previously saved copy
        // at save_path, then the remote address while the file is downloaded to save_path in the
        // background.
        if (videoOriginPath != null) {
            LogManager.e("videoPath origin_path: $videoOriginPath" )
            initPlayer(videoOriginPath) // 使用本地路径初始化播放器
        } else if (videoPath.isNotEmpty() && savePath != null) {
            val videoFile = File(savePath)
            if (videoFile.exists()) {
                initPlayer(savePath) // 使用本地路径初始化播放器
            } else {
                initPlayer(videoPath) // 使用网络URL初始化播放器
                // 下载视频到本地
                lifecycleScope.launch(Dispatchers.IO) {
                    // saveMediaToLocal starts its own IO coroutine, so this outer one only checks
                    // the file and launches the download. The download then runs independently of
                    // playback, which keeps streaming from the remote address.
                    saveMediaToLocal(videoPath, savePath) {
                        LogManager.d("Video saved to local: $savePath")
                    }
                }
            }
        } else {
            // 两个地址都无效，关闭页面
            finish()
        }
    }

    private fun initCommunityPlayer(videoUrl: String, title: String) {
        LogManager.d("Initializing community player with comprehensive configuration")

        // Turns on the player library's debug logging.
        Debuger.enable()

        val player = binding.gsyPlayer
        // setUp takes the address, the cache flag and the title; the title view is hidden right
        // after.
        player.setUp(videoUrl, true, title)

        player.titleTextView.visibility = View.GONE
        player.backButton.visibility = View.GONE
        LogManager.d("Initially hiding back button for normal video playback")
        // In manual fullscreen the back button leaves fullscreen. Otherwise it releases the player
        // before finishing, and isPlayerReleased turns the later release in onDestroy into a
        // no-op.
        player.backButton.setOnClickListener {
            LogManager.d("Player back button clicked, fullscreen state: $isManualFullscreen")
            if (isManualFullscreen) {
                // 如果在手动全屏状态，退出全屏
                exitManualFullscreen()
            } else {
                // 如果在普通视频播放状态，直接返回上一页
                // 先停止并释放播放器
                LogManager.d("Non-fullscreen community back button pressed, stopping player and finishing activity")
                releasePlayerSafely()
                finish()
            }
        }
        player.fullscreenButton.visibility = View.GONE
        try {
            // The player's own progress views are hidden because the floating seek bar takes their
            // place.
            hideOriginalProgressBars()
        } catch (e: Exception) {
            LogManager.e("Error hiding progress bars in delayed execution: ${e.message}")
        }

        // ===== 关键配置：精确控制播放器行为 =====
        try {
            // 关闭自动旋转功能
            player.setRotateViewAuto(false)

            // 禁用自动方向锁定
            player.setLockLand(false)

            // 设置播放位置
            player.setPlayPosition(0)

            // 尝试禁用方向工具（如果方法存在）
            try {
                // Wrapped separately so that an exception here only logs and the rest of the setup
                // continues.
                player.setNeedOrientationUtils(false)
                LogManager.d("Successfully disabled orientation utils")
            } catch (e: Exception) {
                LogManager.e("setNeedOrientationUtils not available: ${e.message}")
            }

            // 设置播放速度
            player.setSpeed(1.0f)

            // 触摸相关设置
            player.setIsTouchWiget(true)
            player.setShowFullAnimation(true)
            player.isNeedLockFull = false

            // 设置视频回调
            player.setVideoAllCallBack(object : GsyVideoAllCallback() {
                override fun onPrepared(url: String?, vararg objects: Any?) {
                    super.onPrepared(url, *objects)
                    LogManager.d("Video prepared successfully - checking video stability before UI adjustment")
                    // On prepare, the layout size and transforms are reset and the stability chain
                    // starts before playback begins.
                    constrainPlayerToScreen()
                    checkVideoStabilityAndAdjustUI()
                    try {
                        player.startAfterPrepared()
                    } catch (e: Exception) {
                        LogManager.e("startAfterPrepared not available, using startPlayLogic: ${e.message}")
                        player.startPlayLogic()
                    }
                }

                override fun onAutoComplete(url: String?, vararg objects: Any?) {
                    LogManager.d("Video completed, restarting")
                    player.startPlayLogic()
                }

                override fun onVideoSizeChanged() {
                    super.onVideoSizeChanged()
                    LogManager.d("Video size changed - re-adjusting fullscreen button position")
                    // A size change, the first rendered frame (after 500 ms) and the end of
                    // buffering (after 200 ms) each trigger a delayed adjustFullscreenButton.
                    // Because savedBottomMargin keeps the first computed margin, these repeats can
                    // change the button's visibility but not its position once a margin is stored.
                    Handler(Looper.getMainLooper()).postDelayed({
                        adjustFullscreenButton()
                    }, 300)
                }

                override fun onInfo(what: Int, extra: Int) {
                    super.onInfo(what, extra)
                    when (what) {
                        MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                            LogManager.d("Video rendering started - adjusting UI for stable playback")
                            Handler(Looper.getMainLooper()).postDelayed({
                                adjustFullscreenButton()
                            }, 500)
                        }
                        MediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                            LogManager.d("Video buffering ended - ensuring UI is properly positioned")
                            Handler(Looper.getMainLooper()).postDelayed({
                                adjustFullscreenButton()
                            }, 200)
                        }
                    }
                }
            })
            if (player is CustomControlVideo) {
                player.setOnPauseListener(object : CustomControlVideo.OnPauseListener {
                    override fun onVideoPaused() {
                        showFloatingProgressBarOnPause()
                    }
                })

                player.setOnPlayListener(object : CustomControlVideo.OnPlayListener {
                    override fun onVideoPlayed() {
                        hideFloatingProgressBarOnPlay()
                    }
                })
                // The long press is wired only for community videos and opens the save dialog.
                player.setOnLongPressListener {
                    onLongPressVideo()
                }
            }
            player.setOnTouchListener(null)
            // The community player stays clickable and focusable, unlike the IM player set up in
            // initPlayer.
            player.isClickable = true
            player.isFocusable = true
            player.setNeedShowWifiTip(false)
            player.setLooping(true)
            // Playback starts here. onPrepared later calls startAfterPrepared, and falls back to
            // startPlayLogic if that throws.
            player.startPlayLogic()
            Handler(Looper.getMainLooper()).postDelayed({
                LogManager.d("Video aspect ratio detection completed")
            }, 800)
            LogManager.d("Player configuration completed")

        } catch (e: Exception) {
            LogManager.e("Error configuring player: ${e.message}")
        }

        // 初始隐藏全屏按钮（等视频比例确定后再决定是否显示）
        binding.fullscreenButton.visibility = View.GONE
        LogManager.d("Initially hiding fullscreen button until aspect ratio is determined")

        showUIWithoutFullscreenButton()
        // 确保启用系统手势
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
    }

    private fun constrainPlayerToScreen() {
        try {
            // 获取屏幕的可用宽度和高度
            val displayMetrics = resources.displayMetrics
            val screenWidth = displayMetrics.widthPixels
            // MATCH_PARENT and WRAP_CONTENT are negative constants, so only a fixed pixel size
            // larger than the display is reduced below.
            val screenHeight = displayMetrics.heightPixels

            // 获取播放器布局参数
            val layoutParams = binding.gsyPlayer.layoutParams

            // 宽度不超过屏幕宽度
            if (layoutParams.width > screenWidth) {
                layoutParams.width = screenWidth
                LogManager.d("Player width constrained to screen width: $screenWidth")
            }

            // 高度不超过屏幕高度
            if (layoutParams.height > screenHeight) {
                layoutParams.height = screenHeight
                LogManager.d("Player height constrained to screen height: $screenHeight")
            }

            binding.gsyPlayer.layoutParams = layoutParams

            // 重置所有变换
            currentScaleFactor = 1.0f
            // Scale and pan are zeroed in both the stored fields and the view, so a newly prepared
            // video starts unzoomed.
            currentPanX = 0f
            currentPanY = 0f

            binding.gsyPlayer.scaleX = 1.0f
            binding.gsyPlayer.scaleY = 1.0f
            binding.gsyPlayer.translationX = 0f
            binding.gsyPlayer.translationY = 0f

            LogManager.d("Player size constrained and reset to default state")
        } catch (e: Exception) {
            LogManager.e("Error constraining player to screen: ${e.message}")
        }
    }

    private fun setupInteractionButtonsForPostInfo(postInfo: PostInfo) {
        binding.communityInteractionPanel.visibility = View.VISIBLE
        // An empty click listener makes the panel clickable, so taps on it are consumed instead of
        // reaching the views beneath.
        binding.communityInteractionPanel.setOnClickListener { }
        // Blank content hides the author section. Only posts with text show it and get progress
        // sync and expand handling.
        if (!postInfo.content.isNullOrBlank()) {
            LogManager.d("Setting floating author section visible for PostInfo: ${postInfo.nickname}")
            binding.floatingAuthorSection.visibility = View.VISIBLE
            binding.tvFloatingAuthorName.text = postInfo.nickname ?: "未知用户"
            setCommentTextWithCustomEllipsis(postInfo.content)
            LogManager.d("Author content set - nickname: ${postInfo.nickname}, content: ${postInfo.content}")
            if (!postInfo.avatar.isNullOrBlank()) {
                LogManager.d("Loading author avatar: ${postInfo.avatar}")
                Glide.with(this)
                    .load(postInfo.avatar)
                    .circleCrop()
                    .into(binding.ivFloatingAuthorAvatar)
            } else {
                LogManager.d("No avatar URL, using default")
            }
            setupVideoProgressSync()
            setupCommentExpansion(postInfo.content ?: "")
        } else {
            binding.floatingAuthorSection.visibility = View.GONE
        }
        binding.ivLike.isSelected = postInfo.isLike > 0
        binding.tvLikeCount.text = "${postInfo.likeNum}"
        // The comment count starts at 0 and is replaced when postDetail delivers. Observing with
        // this activity as the owner stops the updates once it is destroyed.
        binding.tvCommentCount.text = "0"
        LiveDataApi.getService().postDetail(postInfo.id)
            .observe(this, {
                it?.data?.let { postDetail ->
                    binding.tvCommentCount.text = "${postDetail.postCommentNum}"
                    LogManager.d("Updated comment count from API: ${postDetail.postCommentNum}")
                }
            })
        binding.ivLike.setOnClickListener {
            // isLike is read at click time, after any earlier toggle has updated postInfo.
            onLikeButtonClickForPostInfo(postInfo.isLike > 0, postInfo)
        }
        binding.ivComment.setOnClickListener {
            // PostInfo carries fewer fields than Post, so a Post is assembled with constant
            // placeholders for the rest before CommentActivity opens. The same construction
            // appears in the handlers below.
            val tempPost = Post(
                postInfo.id, postInfo.nickname ?: "", 0, "", "", "", postInfo.isLike > 0, postInfo.likeNum,
                "热门", "", "", 0, "",
                UserInfo(
                    "", postInfo.avatar ?: "", "", "", "2020-01-01", "", "", "", 0, 0, 0, "",
                    postInfo.nickname ?: "", "", "", "", 0, postInfo.userId, false, false, false, false,
                    0, 0, "", 0
                ),
                0, ArrayList(), 0, postInfo.content ?: "", 0, "", ArrayList(), "", postInfo.userId,
                postInfo.video ?: "", ""
            )
            CommentActivity.start(this, tempPost, 0, null)
        }
        binding.tvCommentCount.setOnClickListener {
            val tempPost = Post(
                postInfo.id, postInfo.nickname ?: "", 0, "", "", "", postInfo.isLike > 0, postInfo.likeNum,
                "热门", "", "", 0, "",
                UserInfo(
                    "", postInfo.avatar ?: "", "", "", "2020-01-01", "", "", "", 0, 0, 0, "",
                    postInfo.nickname ?: "", "", "", "", 0, postInfo.userId, false, false, false, false,
                    0, 0, "", 0
                ),
                0, ArrayList(), 0, postInfo.content ?: "", 0, "", ArrayList(), "", postInfo.userId,
                postInfo.video ?: "", ""
            )
            CommentActivity.start(this, tempPost, 0, null)
        }
        binding.icReport.setOnClickListener {
            showReportDialog()
        }
        binding.etComment.setOnClickListener {
            // This handler reads currentPostInfo, which initCommunityHotVideo set to the same
            // object passed in here.
            val tempPost = Post(
                currentPostInfo!!.id,
                currentPostInfo!!.nickname ?: "",
                0, "", "", "",
                currentPostInfo!!.isLike > 0,
                currentPostInfo!!.likeNum,
                "热门", "", "", 0, "",
                UserInfo(
                    "", currentPostInfo!!.avatar ?: "", "", "", "2020-01-01", "", "", "", 0, 0, 0, "",
                    currentPostInfo!!.nickname ?: "", "", "", "", 0, currentPostInfo!!.userId,
                    false, false, false, false, 0, 0, "", 0
                ),
                0, ArrayList(), 0, currentPostInfo!!.content ?: "", 0, "", ArrayList(), "",
                currentPostInfo!!.userId, currentPostInfo!!.video ?: "", ""
            )
            CommentActivity.start(this, tempPost, 0, null)
        }
        binding.etComment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                // Returning true only for the send action tells the editor the action was handled.
                sendCommentForPostInfo(postInfo)
                true
            } else {
                false
            }
        }
    }

    private fun setupInteractionButtons(post: Post) {
        binding.communityInteractionPanel.visibility = View.VISIBLE
        binding.communityInteractionPanel.setOnClickListener { }
        if (!post.postContent.isNullOrBlank()) {
            LogManager.d("Setting floating author section visible for Post: ${post.postUserInfo.nickname}")
            binding.floatingAuthorSection.visibility = View.VISIBLE
            binding.tvFloatingAuthorName.text = post.postUserInfo.nickname ?: "未知用户"
            setCommentTextWithCustomEllipsis(post.postContent)
            LogManager.d("Author content set - nickname: ${post.postUserInfo.nickname}, content: ${post.postContent}")
            if (!post.postUserInfo.avatar.isNullOrBlank()) {
                LogManager.d("Loading author avatar: ${post.postUserInfo.avatar}")
                // Unlike the PostInfo path, a default avatar is shown while loading, on error and
                // when no URL exists.
                Glide.with(this)
                    .load(post.postUserInfo.avatar)
                    .placeholder(R.mipmap.ic_contact_avatar)
                    .error(R.mipmap.ic_contact_avatar)
                    .circleCrop()
                    .into(binding.ivFloatingAuthorAvatar)
            } else {
                LogManager.d("No avatar URL, using default")
                binding.ivFloatingAuthorAvatar.setImageResource(R.mipmap.ic_contact_avatar)
            }
            setupVideoProgressSync()
            setupCommentExpansion(post.postContent)
        } else {
            binding.floatingAuthorSection.visibility = View.GONE
        }
        binding.ivLike.isSelected = post.isLike
        binding.tvLikeCount.text = "${post.postLikeNum}"
        binding.tvCommentCount.text = "${post.postCommentNum}"
        binding.ivLike.setOnClickListener {
            // post.isLike is read when the button is tapped, so after a successful toggle in
            // onLikeButtonClick the next tap sends the opposite request.
            onLikeButtonClick(post.isLike, post)
        }
        binding.ivComment.setOnClickListener {
            CommentActivity.start(this, post, 0, null)
        }
        binding.tvCommentCount.setOnClickListener(View.OnClickListener {
            CommentActivity.start(this, post, 0, null)
        })
        binding.icReport.setOnClickListener {
            showReportDialog()
        }
        binding.etComment.setOnClickListener {
            CommentActivity.start(this, post, 0, null)
        }
        binding.etComment.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment(post)
                true
            } else {
                false
            }
        }
    }

    private fun onLikeButtonClick(currentLikeState: Boolean, post: Post) {
        // The request path follows the state at tap time. Trace: with isLike false and 10 likes,
        // "like" is sent. On success the icon is selected, the count shows 11 and the Post is
        // updated to true and 11, so the next tap sends "dislike" and returns the count to 10.
        val path = if (currentLikeState) PATH_DISLIKE else PATH_LIKE
        Api.getComApi().like(path, post.id, post.postUserInfo.userId, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    // A failed request only logs; the icon, count and post stay unchanged.
                    LogManager.e("Like error: ${e.message}")
                }

                override fun onNext(result: Any?) {
                    binding.ivLike.isSelected = !currentLikeState
                    val likeNum = post.postLikeNum + if (currentLikeState) -1 else 1
                    binding.tvLikeCount.text = "$likeNum"
                    post.isLike = !currentLikeState
                    post.postLikeNum = likeNum
                }
            })
    }

    private fun onLikeButtonClickForPostInfo(currentLikeState: Boolean, postInfo: PostInfo) {
        // Same as onLikeButtonClick, but it writes the Int form back into PostInfo: 1 for liked
        // and 0 for not.
        val path = if (currentLikeState) PATH_DISLIKE else PATH_LIKE
        Api.getComApi().like(path, postInfo.id, postInfo.userId, 0)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    LogManager.e("Like error: ${e.message}")
                }

                override fun onNext(result: Any?) {
                    binding.ivLike.isSelected = !currentLikeState
                    val likeNum = postInfo.likeNum + if (currentLikeState) -1 else 1
                    binding.tvLikeCount.text = "$likeNum"
                    postInfo.isLike = if (currentLikeState) 0 else 1
                    postInfo.likeNum = likeNum
                }
            })
    }

    private fun sendCommentForPostInfo(postInfo: PostInfo) {
        // The text is trimmed first, so input made only of spaces is rejected with a toast.
        val commentText = binding.etComment.text.toString().trim()
        if (commentText.isEmpty()) {
            ToastUtil.show("请输入评论内容")
            return
        }
        // The text is wrapped by getJsonText before sending. The field is cleared only when onNext
        // reports a response.
        Api.getComApi()
            .addComment(postInfo.id, postInfo.userId, 0, getJsonText(commentText), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    LogManager.e("Send comment error: ${e.message}")
                    ToastUtil.show("评论失败")
                }

                override fun onNext(result: Any?) {
                    binding.etComment.setText("")
                    ToastUtil.show("评论成功")
                }
            })
    }

    private fun sendComment(post: Post) {
        val commentText = binding.etComment.text.toString().trim()
        if (commentText.isEmpty()) {
            ToastUtil.show("请输入评论内容")
            return
        }
        // Same flow as sendCommentForPostInfo, addressed to the Post's author.
        Api.getComApi()
            .addComment(post.id, post.postUserInfo.userId, 0, getJsonText(commentText), null)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<Any?>() {
                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                    LogManager.e("Send comment error: ${e.message}")
                    ToastUtil.show("评论失败")
                }

                override fun onNext(result: Any?) {
                    binding.etComment.setText("")
                    ToastUtil.show("评论成功")
                }
            })
    }

    private fun showReportDialog() {
        when {
            // A PostInfo takes precedence over a Post. With neither, a plain confirmation dialog
            // only shows a toast on confirm.
            currentPostInfo != null -> {
                val postInfo = currentPostInfo!!
                DialogUtil.showReportDialog(
                    this,
                    postInfo.avatar ?: "",
                    postInfo.nickname ?: "未知用户",
                    postInfo.userId,
                    postInfo.id,
                    ReportType.POST,
                    "",
                    { },
                    { }
                )
            }
            currentPost != null -> {
                val post = currentPost!!
                // Only the Post path passes postUserInfo.xingSheId; the PostInfo path passes an
                // empty string there.
                DialogUtil.showReportDialog(
                    this,
                    post.postUserInfo.avatar ?: "",
                    post.postUserInfo.nickname ?: "未知用户",
                    post.postUserInfo.userId,
                    post.id,
                    ReportType.POST,
                    post.postUserInfo.xingSheId ?: "",
                    { },
                    { }
                )
            }
            else -> {
                DialogUtil.showConfirmDialog(this, object : DialogUtil.ConfirmCallBack {
                    override fun onConfirm() {
                        ToastUtil.show("举报成功")
                    }

                    override fun onCancel() {
                    }
                }, "确定要举报此视频吗？")
            }
        }
    }

    private fun getJsonText(text: String): String {
        // Produces a one-element JSON array holding an object whose type is "text" and whose text
        // is the comment, which is the form addComment receives.
        val jsonObject = JSONObject()
        val jsonArray = JSONArray()
        jsonObject.put("type", "text")
        jsonObject.put("text", text)
        jsonArray.put(jsonObject)
        return jsonArray.toString()
    }

    private fun setupVideoProgressSync() {
        // Each time a post is bound, the bar is reset to hidden and the interaction flag to false;
        // the progress loop is started at the end.
        progressRunnable?.let { progressHandler.removeCallbacks(it) }
        binding.floatingVideoProgressBar.visibility = View.GONE
        hasProgressBarUserInteraction = false
        LogManager.d("Hidden floating progress bar on initialization")
        binding.floatingVideoProgressBar.setOnSeekBarChangeListener(object :
            android.widget.SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: android.widget.SeekBar, progress: Int, fromUser: Boolean) {
                // Only user drags reveal the bar; progress set by the update loop arrives with
                // fromUser false.
                if (fromUser) {
                    showFloatingProgressBar()
                    LogManager.d("User dragging progress bar to: $progress%")
                }
            }

            override fun onStartTrackingTouch(seekBar: android.widget.SeekBar) {
                showFloatingProgressBar()
                isUserSeeking = true
                LogManager.d("User started seeking video")
                // The loop is stopped during a drag so it cannot move the thumb under the finger.
                progressRunnable?.let { progressHandler.removeCallbacks(it) }
            }

            override fun onStopTrackingTouch(seekBar: android.widget.SeekBar) {
                val progress = seekBar.progress
                val duration = binding.gsyPlayer.duration
                LogManager.d("User stopped seeking at: $progress%, duration: ${duration}ms")
                // The bar works in percent. Example: 25% of a 200000 ms video seeks to 25 × 200000
                // / 100 = 50000 ms. With no known duration, no seek is made.
                if (duration > 0) {
                    val seekPosition = (progress * duration / 100)
                    LogManager.d("Seeking video to position: ${seekPosition}ms")
                    try {
                        binding.gsyPlayer.seekTo(seekPosition)
                        LogManager.d("Video seek command sent successfully")
                        // 200 ms after the seek, the player is paused if needed and its start
                        // button shown, leaving the video paused at the chosen point.
                        Handler(Looper.getMainLooper()).postDelayed({
                            try {
                                if (binding.gsyPlayer.currentState != GSYVideoView.CURRENT_STATE_PAUSE) {
                                    binding.gsyPlayer.onVideoPause()
                                    LogManager.d("Paused video after seeking")
                                }
                                binding.gsyPlayer.findViewById<View>(R.id.start)?.visibility = View.VISIBLE
                                LogManager.d("Showed start button after seeking")
                            } catch (e: Exception) {
                                LogManager.e("Error pausing video after seek: ${e.message}")
                            }
                        }, 200)
                    } catch (e: Exception) {
                        LogManager.e("Error seeking video: ${e.message}")
                    }
                } else {
                    LogManager.d("Cannot seek: video duration is 0 or invalid")
                }
                isUserSeeking = false
                // The loop restarts 800 ms after release, giving the seek time to settle before
                // progress is read again.
                Handler(Looper.getMainLooper()).postDelayed({
                    startProgressUpdates()
                }, 800)
            }
        })
        startProgressUpdates()
    }

    private fun showFloatingProgressBar() {
        // Acts only the first time; later drags leave visibility alone.
        if (!hasProgressBarUserInteraction) {
            binding.floatingVideoProgressBar.visibility = View.VISIBLE
            hasProgressBarUserInteraction = true
            LogManager.d("Floating progress bar shown due to drag interaction")
        }
    }


    private fun startProgressUpdates() {
        // Any previous loop is removed first, so repeated calls never stack loops.
        progressRunnable?.let { progressHandler.removeCallbacks(it) }
        progressRunnable = object : Runnable {
            override fun run() {
                try {
                    // Progress is written only while the bar is visible and not being dragged, and
                    // the player is playing or paused.
                    if (!isUserSeeking && binding.floatingVideoProgressBar.visibility == View.VISIBLE) {
                        val currentState = binding.gsyPlayer.currentState
                        if (currentState == GSYVideoView.CURRENT_STATE_PLAYING ||
                            currentState == GSYVideoView.CURRENT_STATE_PAUSE
                        ) {
                            val duration = binding.gsyPlayer.duration
                            val currentPosition = binding.gsyPlayer.currentPositionWhenPlaying
                            if (duration > 0) {
                                // Position times 100, divided by duration, gives whole percent
                                // clamped to 0–100; for example, 30000 ms of 120000 ms gives 25.
                                val progress = (currentPosition * 100 / duration).toInt().coerceIn(0, 100)
                                binding.floatingVideoProgressBar.progress = progress
                                LogManager.d("Video progress updated: ${progress}% (${currentPosition}/${duration})")
                            }
                        }
                    }
                    // The loop never stops itself. It reposts every 500 ms, or every 1000 ms while
                    // seeking or after an error, until onPause, onDestroy, a drag start or a new
                    // call removes it.
                    val delay = if (isUserSeeking) 1000L else 500L
                    progressHandler.postDelayed(this, delay)
                } catch (e: Exception) {
                    LogManager.e("Error updating video progress: ${e.message}")
                    progressHandler.postDelayed(this, 1000L)
                }
            }
        }
        progressHandler.post(progressRunnable!!)
        LogManager.d("Video progress synchronization started")
    }


    private fun hideOriginalProgressBars() {
        try {
            LogManager.d("=== Attempting to hide original progress bars ===")
            // The player is cast to GSYVideoControlView to look up its standard progress views by
            // id. The recursive pass over all descendants runs afterwards in every case.
            val player = binding.gsyPlayer as? GSYVideoControlView
            player?.let { controlView ->
                try {
                    val bottomProgressBar = controlView.findViewById<ProgressBar>(R.id.bottom_progressbar)
                    if (bottomProgressBar != null) {
                        bottomProgressBar.visibility = View.GONE
                        LogManager.d("Hidden bottom progress bar via control view")
                    } else {
                        LogManager.d("Bottom progress bar not found via control view")
                    }
                } catch (e: Exception) {
                    LogManager.e("Error hiding bottom progress bar: ${e.message}")
                }
                try {
                    val progressSeekBar = controlView.findViewById<SeekBar>(R.id.progress)
                    if (progressSeekBar != null) {
                        progressSeekBar.visibility = View.GONE
                        LogManager.d("Hidden progress SeekBar via control view")
                    } else {
                        LogManager.d("Progress SeekBar not found via control view")
                    }
                } catch (e: Exception) {
                    LogManager.e("Error hiding progress SeekBar: ${e.message}")
                }
            }
            // 备用方案：递归查找并隐藏进度条
            hideProgressBarsRecursively(binding.gsyPlayer)
        } catch (e: Exception) {
            LogManager.e("Error in hideOriginalProgressBars: ${e.message}")
        }
    }

    private fun hideProgressBarsRecursively(viewGroup: ViewGroup) {
        try {
            // Walks every descendant of the player and hides the progress views it finds.
            for (i in 0 until viewGroup.childCount) {
                val child = viewGroup.getChildAt(i)
                when (child) {
                    is ProgressBar -> {
                        child.visibility = View.GONE
                        LogManager.d("Hidden ProgressBar found recursively")
                    }
                    is SeekBar -> {
                        if (child.id != binding.floatingVideoProgressBar.id) {
                            child.visibility = View.GONE
                            LogManager.d("Hidden SeekBar found recursively")
                        }
                    }
                    is ViewGroup -> {
                        hideProgressBarsRecursively(child)
                    }
                }
            }
        } catch (e: Exception) {
            LogManager.e("Error in recursive progress bar hiding: ${e.message}")
        }
    }

    private fun setCommentTextWithCustomEllipsis(text: String) {
        val maxLines = 2
        binding.tvFloatingAuthorComment.text = text
        // Line counts exist only after layout, so truncation is posted to run once the text has
        // been measured.
        binding.tvFloatingAuthorComment.post {
            if (binding.tvFloatingAuthorComment.lineCount > maxLines) {
                val layout = binding.tvFloatingAuthorComment.layout
                if (layout != null) {
                    // 第1行（索引从0开始）的结束字符位置，减去...的空间
                    val endIndex = Math.max(0, layout.getLineEnd(1) - 2)
                    if (endIndex < text.length) {
                        val ellipsizedText = text.substring(0, endIndex).trim() + "...  "
                        binding.tvFloatingAuthorComment.text = ellipsizedText
                        LogManager.d("Text truncated with custom ellipsis: ${ellipsizedText.length} chars")
                    }
                }
            }
        }
    }

    private fun setupCommentExpansion(originalContent: String) {
        // Every bind starts collapsed.
        isCommentExpanded = false
        binding.tvFloatingAuthorComment.post {
            val lineCount = binding.tvFloatingAuthorComment.lineCount
            val maxLines = 2
            LogManager.d("Comment line count: $lineCount, max lines: $maxLines")
            // The expand label appears when the measured text exceeds two lines or the content is
            // longer than 60 characters; for example, 80 characters that fit on two lines still
            // show it.
            if (lineCount <= maxLines && originalContent.length <= 60) {
                binding.tvExpand.visibility = View.GONE
                LogManager.d("Hide expand button for short content")
            } else {
                binding.tvExpand.visibility = View.VISIBLE
                binding.tvExpand.text = "  展开"
                LogManager.d("Show expand button for long content")
            }
        }
        binding.tvExpand.setOnClickListener {
            toggleCommentExpansion(originalContent)
        }
        // The avatar opens the author's home page, using the Post author's id when a Post is bound
        // and the PostInfo user id otherwise. A blank id only logs.
        binding.ivFloatingAuthorAvatar.setOnClickListener {
            val userId = if (currentPost != null) currentPost?.postUserInfo?.userId else
            currentPostInfo?.userId
            if (!userId.isNullOrBlank()) {
                try {
                    UserHomeActivity.start(this, userId)
                    LogManager.d("Navigating to user home: $userId")
                } catch (e: Exception) {
                    LogManager.e("Error navigating to user home: ${e.message}")
                    ToastUtil.show("无法打开用户主页")
                }
            } else {
                LogManager.e("User ID is null or blank, cannot navigate to user home")
            }
        }
        LogManager.d("Comment expansion setup completed for content length: ${originalContent.length}")
    }

    private fun toggleCommentExpansion(originalContent: String) {
        if (isCommentExpanded) {
            // Collapsing restores two lines and reapplies the custom ellipsis; expanding lifts the
            // line limit and shows the untruncated text.
            binding.tvFloatingAuthorComment.setMaxLines(2)
            setCommentTextWithCustomEllipsis(originalContent)
            binding.tvExpand.text = "  展开"
            isCommentExpanded = false
            LogManager.d("Comment collapsed to 2 lines with custom ellipsis")
        } else {
            binding.tvFloatingAuthorComment.setMaxLines(Int.MAX_VALUE)
            binding.tvFloatingAuthorComment.text = originalContent
            binding.tvExpand.text = "  收起"
            isCommentExpanded = true
            LogManager.d("Comment expanded to full original content")
        }
        if (binding.tvExpand.visibility == View.GONE) {
            LogManager.d("Content is short, jumping to comment activity")
            val post = currentPost
            val postInfo = currentPostInfo
            when {
                post != null -> {
                    CommentActivity.start(this, post, 0, null)
                }
                postInfo != null -> {
                    val tempPost = Post(
                        postInfo.id, postInfo.nickname ?: "", 0, "", "", "",
                        postInfo.isLike > 0, postInfo.likeNum,
                        "热门", "", "", 0, "",
                        UserInfo(
                            "", postInfo.avatar ?: "", "", "", "2020-01-01", "", "", "", 0, 0, 0, "",
                            postInfo.nickname ?: "", "", "", "", 0, postInfo.userId,
                            false, false, false, false, 0, 0, "", 0
                        ),
                        0, ArrayList(), 0, postInfo.content ?: "", 0, "", ArrayList(), "",
                        postInfo.userId, postInfo.video ?: "", ""
                    )
                    CommentActivity.start(this, tempPost, 0, null)
                }
            }
        }
    }

    companion object {
        /**
         * Path segments passed to the like request, chosen by the current like state.
         */
        const val PATH_LIKE = "like"
        const val PATH_DISLIKE = "dislike"

        /**
         * The extras written here must match the keys read in initView, initCommunityVideo and
         * initCommunityHotVideo.
         */
        fun startCommunityVideo(context: Context, post: Post) {
            val intent = Intent(context, VideoActivity::class.java).apply {
                putExtra("community_post", post)
                putExtra("source", "community")
            }
            context.startActivity(intent)
        }

        /**
         * 启动社区热点视频
         */
        fun startCommunityVideo(context: Context, postInfo: PostInfo) {
            // Overload for PostInfo, told apart only by parameter type; it selects the
            // community_hot path.
            val intent = Intent(context, VideoActivity::class.java).apply {
                putExtra("community_postinfo", postInfo)
                putExtra("source", "community_hot")
            }
            context.startActivity(intent)
        }
    }
}
