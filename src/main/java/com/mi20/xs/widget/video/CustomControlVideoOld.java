/*
 * Older player variant in which every release on the video surface flips play and pause at once,
 * with no double-tap, drag or long-press filtering and no debounce. init styles the dialog and
 * bottom progress bars with app colors and drawables and turns off the wifi tip, the fullscreen
 * animation, auto-rotation and the landscape and fullscreen locks. The bottom control bar is kept
 * visible in playing states, while the start button follows the playing state.
 */
package com.mi20.xs.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.mi20.xs.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class CustomControlVideoOld extends StandardGSYVideoPlayer {
    public CustomControlVideoOld(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public CustomControlVideoOld(Context context) {
        super(context);
    }

    public CustomControlVideoOld(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    public int getLayoutId() {
        return R.layout.sample_control_video_old;
    }



    @Override
    protected void init(Context context) {
        super.init(context);

        setIsTouchWiget(true);

        // 设置进度条样式 - 使用自定义颜色
        setDialogProgressColor(getContext().getColor(R.color.primaryTextColor), getContext().getColor(R.color.secondaryTextColor));
        setDialogProgressBar(getContext().getDrawable(R.drawable.video_bottom_progress));
        setBottomShowProgressBarDrawable(getContext().getDrawable(R.drawable.video_bottom_progress), getContext().getDrawable(R.drawable.video_seek_thumb));
        setBottomProgressBarDrawable(getContext().getDrawable(R.drawable.video_bottom_progress));

        //不显示wifi提示
        setNeedShowWifiTip(false);
        //是否开启淡入淡出的动画
        setShowFullAnimation(false);
        //是否根据视频尺寸，自动选择竖屏全屏或者横屏全屏，注意，这时候默认旋转无效
        setRotateViewAuto(false);
        //是否全屏时锁定横屏
        setLockLand(false);
        //是否使用全屏锁屏
        setNeedLockFull(false);
        setSeekRatio(1f);
        
        Log.d("CustomControlVideoOld", "GSYVideoPlayer init completed with progress bar configuration");

    }

    @Override
    protected void touchSurfaceUp() {
        // The toggle is chosen from the live playing state and runs before the base class handles
        // the release; nothing here checks for movement or a second tap.
        if (getGSYVideoManager().isPlaying()){
            getGSYVideoManager().pause();
            setViewShowState(mStartButton,View.VISIBLE);
        }else {
            getGSYVideoManager().start();
            setViewShowState(mStartButton,View.INVISIBLE);
        }

        super.touchSurfaceUp();
    }

    @Override
    protected void startDismissControlViewTimer() {
        super.startDismissControlViewTimer();
    }

    @Override
    protected void updateStartImage() {
        // 什么都不做，只是阻止它执行
    }

    @Override
    protected void changeUiToPlayingShow() {
        // The start button's click handling is left in place here, unlike in CustomControlVideo.
        setViewShowState(mStartButton, View.INVISIBLE);
        // 确保底部控制栏正确显示，包含拖拽进度条
        setViewShowState(mBottomContainer, View.VISIBLE);
        
        Log.d("CustomControlVideoOld", "changeUiToPlayingShow - 显示进度条，隐藏播放按钮");
        updateStartImage();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
    }

    @Override
    protected void changeUiToPlayingClear() {
        // The start button is visible only while playback is paused.
        if (getGSYVideoManager().isPlaying()){
            setViewShowState(mStartButton,View.INVISIBLE);
        }else {
            setViewShowState(mStartButton,View.VISIBLE);
        }
        // 确保在清除状态时底部控制栏保持可见
        setViewShowState(mBottomContainer, View.VISIBLE);
    }

    // 重写拖动检测逻辑
    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // 调用父类方法但不执行音量/亮度/进度相关的逻辑
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);

        // 阻止所有拖动效果
        mChangePosition = false;
        // These are cleared after super has set them, so the seek, volume and brightness decisions
        // for this move have no effect.
        mChangeVolume = false;
        mBrightness = false;
    }

}
