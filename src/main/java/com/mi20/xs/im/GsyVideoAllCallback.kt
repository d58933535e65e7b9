/*
 * Implements every VideoAllCallBack method with an empty body, so a subclass overrides only the
 * player events it needs and inherits no-ops for the rest. It also adds two open no-op hooks,
 * onVideoSizeChanged and onInfo. They carry no override modifier, so they are not part of
 * VideoAllCallBack.
 */
package com.mi20.xs.im

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack

/**
 * GSYVideoPlayer的回调处理
 */
open class GsyVideoAllCallback : VideoAllCallBack {
    /**
     * Each override that follows is empty and ignores url and objects, so calling any of them has
     * no effect unless a subclass replaces it.
     */
    override fun onStartPrepared(url: String?, vararg objects: Any?) {
    }

    override fun onPrepared(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartError(url: String?, vararg objects: Any?) {
    }

    override fun onClickStop(url: String?, vararg objects: Any?) {
    }

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
    }

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
    }

    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onPlayError(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartThumb(url: String?, vararg objects: Any?) {
    }

    override fun onClickBlank(url: String?, vararg objects: Any?) {
    }

    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
    }

    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
    }

    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
    }

    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {
    }

    override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {
    }

    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {
    }

    /**
     * 视频尺寸变化
     */
    open fun onVideoSizeChanged() {

    }

    /**
     * Open no-op hook that takes two integer codes, what and extra, and does nothing with them
     * unless a subclass overrides it.
     */
    open fun onInfo(what: Int, extra: Int) {

    }
}
