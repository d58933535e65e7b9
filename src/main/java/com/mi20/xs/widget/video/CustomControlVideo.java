/*
 * Video player view whose surface taps drive play and pause: a single tap is held back for 200 ms,
 * and a second tap within 300 ms of the last one cancels it and toggles at once as a double tap.
 * touchSurfaceDown clears the drag and long-press flags, touchSurfaceMoveFullLogic marks the
 * gesture as a drag once it passes the threshold, and touchSurfaceUp reads those flags to skip tap
 * handling. Each toggle goes through safeTogglePlayPause, which debounces and notifies the pause
 * or play listener. The base class's control auto-hiding, start-image updates and gesture seeking,
 * volume and brightness are turned off.
 */
package com.mi20.xs.widget.video;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.mi20.xs.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class CustomControlVideo extends StandardGSYVideoPlayer {
    private OnDoubleTapListener onDoubleTapListener;
    private OnPauseListener onPauseListener;
    private OnPlayListener onPlayListener;
    private OnLongPressListener onLongPressListener;
    private static final long DOUBLE_CLICK_TIME_DELTA = 300; // 双击判定时间间隔
    private static final long SINGLE_CLICK_DELAY = 200; // 单击延迟时间
    /**
     * Bound to the main looper, so the delayed single tap and the debounce reset run on the UI
     * thread.
     */
    private Handler clickHandler = new Handler(Looper.getMainLooper());
    /**
     * The single-tap toggle still waiting to run, kept so a double tap or a newer tap can remove
     * it.
     */
    private Runnable pendingClickAction;
    /**
     * Time of the last release that was neither a drag nor a long press; double taps also update
     * it, so a third quick tap counts as another double.
     */
    private long lastClickTime = 0;
    /**
     * Set while a toggle is accepted and cleared by a runnable posted 100 ms later.
     */
    private volatile boolean isProcessingClick = false; // 防重复点击标志
    private volatile long lastStateChangeTime = 0; // 上次状态切换时间
    private static final long STATE_CHANGE_DEBOUNCE = 100; // 状态切换防抖延迟(ms)
    private boolean isDragging = false; // 拖动状态标志
    private boolean isLongPress = false;
    private float startX = 0;
    private float startY = 0;
    /**
     * Distance on either axis, in the units of the deltas the base class passes in, beyond which
     * the gesture counts as a drag.
     */
    private static final float DRAG_THRESHOLD = 30; // 拖动阈值

    public CustomControlVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomControlVideo(Context context) {
        super(context);
    }

    public CustomControlVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.sample_control_video;
    }

    // Set listener method
    public void setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
    }

    // Set listener method
    public void setOnPlayListener(OnPlayListener listener) {
        this.onPlayListener = listener;
    }

    // 设置双击监听器
    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.onDoubleTapListener = listener;
    }

    public void setOnLongPressListener(OnLongPressListener listener) {
        this.onLongPressListener = listener;
    }

    /**
     * 安全的播放/暂停切换（带防抖和状态检查）
     */
    private void safeTogglePlayPause() {
        // Two guards apply: the flag blocks toggles until the posted reset runs, and the time
        // check blocks any call within 100 ms of the last accepted one, so after a toggle at t=0
        // every call before t=100 is dropped.
        long currentTime = System.currentTimeMillis();

        // 防抖检查：避免频繁状态切换
        if (isProcessingClick || (currentTime - lastStateChangeTime) < STATE_CHANGE_DEBOUNCE) {
            Log.d("CustomControlVideo", "Click ignored due to debounce");
            return;
        }

        isProcessingClick = true;
        lastStateChangeTime = currentTime;

        try {
            // The direction comes from the manager's live playing state rather than a stored flag,
            // so the toggle follows what playback is actually doing.
            boolean currentState = getGSYVideoManager().isPlaying();
            Log.d("CustomControlVideo", "Current playing state: " + currentState);

            if (currentState) {
                // 暂停操作
                getGSYVideoManager().pause();
                setViewShowState(mStartButton, View.VISIBLE);
                if (onPauseListener != null) {
                    onPauseListener.onVideoPaused();
                }
                Log.d("CustomControlVideo", "Video paused");
            } else {
                // 播放操作
                getGSYVideoManager().start();
              setViewShowState(mStartButton, View.INVISIBLE);
                if (onPlayListener != null) {
                    onPlayListener.onVideoPlayed();
                }
                Log.d("CustomControlVideo", "Video started");
            }
        } finally {
            // 延迟重置标志
            clickHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    isProcessingClick = false;
                }
            }, STATE_CHANGE_DEBOUNCE);
        }
    }

    @Override
    protected void init(Context context) {
        super.init(context);

    }

    // 重写touchSurfaceDown来重置拖动和长按状态
    @Override
    protected void touchSurfaceDown(float x, float y) {
        super.touchSurfaceDown(x, y);

        // 重置拖动状态
        isDragging = false;
        isLongPress = false;
        startX = x;
        startY = y;
        Log.d("CustomControlVideo", "TouchDown: reset drag state");

    }

    @Override
    protected void touchSurfaceUp() {
        // 检查是否是拖动事件，如果是则直接跳过点击处理
        if (isDragging) {
            Log.d("CustomControlVideo", "Drag event detected, skipping touchSurfaceUp processing");
            // A drag returns here without touching lastClickTime or the pending tap, so it cannot
            // form half of a double tap.
            isDragging = false;
            super.touchSurfaceUp();
            return;
        }

        // Example: taps released at t=0 and t=150 ms; the first schedules a toggle for t=200, the
        // second falls inside the 300 ms window, removes it and flips playback once right away.
        long currentTime = System.currentTimeMillis();

        // 检查是否在双击时间窗口内
        if ((currentTime - lastClickTime) < DOUBLE_CLICK_TIME_DELTA) {
            // 双击 - 取消待执行的单击并执行双击逻辑（安全版本）
            if (pendingClickAction != null) {
                clickHandler.removeCallbacks(pendingClickAction);
                pendingClickAction = null;
            }

            // 使用安全的播放/暂停切换
            safeTogglePlayPause();
            // Fires even when the debounce dropped the toggle.
            if (onDoubleTapListener != null) {
                onDoubleTapListener.onDoubleTap();
            }
            Log.d("CustomControlVideo", "Double tap detected, safe toggle executed");
        } else {
            // 单击 - 取消之前的待执行动作
            if (pendingClickAction != null) {
                clickHandler.removeCallbacks(pendingClickAction);
            }

            // After a long press the pending tap is removed and lastClickTime is left unchanged,
            // so that release neither toggles nor counts toward a double tap.
            if(isLongPress){
                Log.d("CustomControlVideo", "LongPress event detected, skipping singleTouch processing");
                isLongPress = false;
                super.touchSurfaceUp();
                return;
            }

            // 创建新的单击动作（使用安全的播放/暂停切换）
            pendingClickAction = new Runnable() {
                @Override
                public void run() {
                    safeTogglePlayPause();
                }
            };

            // 延迟执行单击动作
            clickHandler.postDelayed(pendingClickAction, SINGLE_CLICK_DELAY);
            Log.d("CustomControlVideo", "Single tap detected, scheduled with " + SINGLE_CLICK_DELAY + "ms delay");
        }

        // 更新最后点击时间
        lastClickTime = currentTime;

        // 调用父类方法
        super.touchSurfaceUp();
    }

    @Override
    protected void touchLongPress(MotionEvent e) {
        super.touchLongPress(e);
        Log.d("CustomControlVideo", "TouchLongPress detected");
        // Set before the listener runs; the next touchSurfaceUp or touchSurfaceDown clears it.
        isLongPress = true;
        if (onLongPressListener != null) {
            onLongPressListener.onLongPress();
        }
    }

    @Override
    protected void startDismissControlViewTimer() {
        // 什么都不做，只是阻止它执行
    }

    @Override
    protected void updateStartImage() {
        // 什么都不做，只是阻止它执行
    }

    @Override
    protected void changeUiToPlayingShow() {
        // The start button is made inert, so play and pause come only from surface taps, and the
        // bottom bar and bottom progress bar are hidden while playing.
        View button = getStartButton();
        button.setOnClickListener(null);
        button.setClickable(false);
        button.setFocusable(false);
        button.setFocusableInTouchMode(false);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        Log.d("video_player", "PlayingShow");
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPlayingClear() {
        // The start button is shown only while playback is paused.
        if (getGSYVideoManager().isPlaying()) {
            setViewShowState(mStartButton, View.INVISIBLE);
        } else {
            setViewShowState(mStartButton, View.VISIBLE);
        }
    }

    // 重写拖动检测逻辑
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // 调用父类方法但不执行音量/亮度/进度相关的逻辑
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);

        // 检测是否达到拖动阈值
        if (absDeltaX > DRAG_THRESHOLD || absDeltaY > DRAG_THRESHOLD) {
            // Stays set until touchSurfaceUp or the next touchSurfaceDown, so one move past the
            // threshold marks the whole gesture as a drag.
            isDragging = true;
            Log.d("CustomControlVideo", "Drag detected: deltaX=" + absDeltaX + ", deltaY=" + absDeltaY);
        }

        // 阻止所有拖动效果
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /**
     * Called by safeTogglePlayPause right after it starts playback.
     */
    public interface OnPlayListener {
        void onVideoPlayed();
    }

    public interface OnPauseListener {
        void onVideoPaused();
    }

    public interface OnLongPressListener {
        void onLongPress();
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

}
