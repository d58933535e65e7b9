// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (not served): the standard player, with the look and behaviour settings the app makes.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoControlView;

public class StandardGSYVideoPlayer extends GSYVideoControlView {
    private boolean needLockFull;

    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has no layout of its own; subclasses give theirs. */
    @Override
    public int getLayoutId() {
        // Gives no layout, unlike GSYVideoPlayer's standard player, which inflates its own.
        return 0;
    }

    /** Colours of the seek dialog, which the stand-in never shows. */
    public void setDialogProgressColor(int highLightColor, int normalColor) {
    }

    /** Bar of the seek dialog, which the stand-in never shows. */
    public void setDialogProgressBar(Drawable drawable) {
    }

    /** Track and thumb of the bottom bar's seek bar (the view with id "progress"). */
    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
        if (mBottomContainer == null) return;
        int id = getResources().getIdentifier("progress", "id", getContext().getPackageName());
        if (id != 0 && mBottomContainer.findViewById(id) instanceof SeekBar) {
            SeekBar seekBar = mBottomContainer.findViewById(id);
            seekBar.setProgressDrawable(drawable);
            if (thumb != null) seekBar.setThumb(thumb);
        }
    }

    /** Track of the thin progress bar at the bottom. */
    public void setBottomProgressBarDrawable(Drawable drawable) {
        if (mBottomProgressBar instanceof ProgressBar) ((ProgressBar) mBottomProgressBar).setProgressDrawable(drawable);
    }

    /**
     * This setter and the empty ones below have no effect here, while GSYVideoPlayer uses them for
     * its Wi-Fi tip, fullscreen animation, sensor rotation, landscape lock and drag-seek ratio.
     */
    public void setNeedShowWifiTip(boolean needShowWifiTip) {
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
    }

    public void setLockLand(boolean lockLand) {
    }

    public boolean isNeedLockFull() {
        return needLockFull;
    }

    public void setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
    }

    public void setSeekRatio(float seekRatio) {
    }

    public void setPlayPosition(int playPosition) {
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
    }
}
