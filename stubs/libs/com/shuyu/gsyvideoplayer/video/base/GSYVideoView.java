// Stand-in for GSYVideoPlayer's GSYVideoView (not served): a video renderer that decodes nothing and keeps the play state, position and callbacks.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.util.Map;

public abstract class GSYVideoView extends FrameLayout {
    protected static final int CURRENT_STATE_NORMAL = 0;
    protected static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    protected static final int CURRENT_STATE_ERROR = 7;

    protected final Handler mHandler = new Handler(Looper.getMainLooper());
    private final boolean ifCurrentIsFullscreen;
    private int currentState = CURRENT_STATE_NORMAL;
    private String url;
    private String title = "";
    private boolean looping;
    private float speed = 1f;
    private long seekOnStart;
    private long position;
    private long playingSince;
    private VideoAllCallBack videoAllCallBack;

    private final GSYVideoViewBridge manager = new GSYVideoViewBridge() {
        @Override
        public boolean isPlaying() {
            return currentState == CURRENT_STATE_PLAYING;
        }

        @Override
        public void start() {
            if (currentState == CURRENT_STATE_PAUSE || currentState == CURRENT_STATE_PREPAREING) {
                playingSince = SystemClock.uptimeMillis();
                setStateAndUi(CURRENT_STATE_PLAYING);
            } else if (currentState != CURRENT_STATE_PLAYING) {
                startPlayLogic();
            }
        }

        @Override
        public void pause() {
            if (currentState == CURRENT_STATE_PLAYING) {
                position = getCurrentPositionWhenPlaying();
                setStateAndUi(CURRENT_STATE_PAUSE);
            }
        }
    };

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        ifCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYVideoView(Context context) {
        this(context, false);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ifCurrentIsFullscreen = false;
        init(context);
    }

    public abstract int getLayoutId();

    /** Inflates getLayoutId() into the player. */
    protected void init(Context context) {
        if (getLayoutId() != 0) View.inflate(context, getLayoutId(), this);
    }

    /** Moves to a new state; the control view shows it. */
    protected void setStateAndUi(int state) {
        currentState = state;
        Debuger.printfLog("state " + state + " " + url);
    }

    /**
     * The cacheWithPlay flag is ignored here; in GSYVideoPlayer it turns on caching of the stream
     * while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title == null ? "" : title;
        position = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    /**
     * The cachePath and mapHeadData arguments are ignored here; the library caches to that path
     * and sends those headers with the request.
     */
    public boolean setUpLazy(String url, boolean cacheWithPlay, File cachePath, Map<String, String> mapHeadData, String title) {
        return setUp(url, cacheWithPlay, title);
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        this.videoAllCallBack = videoAllCallBack;
    }

    /** The start button: plays, pauses or resumes, and reports which. */
    protected void clickStartIcon() {
        if (currentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (videoAllCallBack != null) videoAllCallBack.onClickStop(url, title);
        } else if (currentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (videoAllCallBack != null) videoAllCallBack.onClickResume(url, title);
        } else {
            if (videoAllCallBack != null) videoAllCallBack.onClickStartIcon(url, title);
            startPlayLogic();
        }
    }

    /** Prepares the url (a later main-thread turn reports it prepared) and then plays it. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (videoAllCallBack != null) videoAllCallBack.onPlayError(url, title);
            return;
        }
        mHandler.removeCallbacksAndMessages(null);
        position = seekOnStart;
        seekOnStart = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (videoAllCallBack != null) videoAllCallBack.onStartPrepared(url, title);
        // Any non-empty url counts as prepared, so onPlayError comes only for an empty url, unlike
        // the library, which also reports it when the media fails to load.
        mHandler.post(() -> {
            if (currentState != CURRENT_STATE_PREPAREING) return;
            if (videoAllCallBack != null) videoAllCallBack.onPrepared(url, title);
            startAfterPrepared();
        });
    }

    /** Starts playing once prepared; does nothing in any other state. */
    public void startAfterPrepared() {
        if (currentState == CURRENT_STATE_PREPAREING) manager.start();
    }

    public void onVideoPause() {
        manager.pause();
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) manager.start();
    }

    public void release() {
        mHandler.removeCallbacksAndMessages(null);
        position = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public GSYVideoViewBridge getGSYVideoManager() {
        return manager;
    }

    public int getCurrentState() {
        return currentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return ifCurrentIsFullscreen;
    }

    /** Position in ms: where playing started or was sought to, plus the time played since. */
    public long getCurrentPositionWhenPlaying() {
        if (currentState != CURRENT_STATE_PLAYING) return position;
        // Unlike the library, which asks the decoder, the position comes from the clock and has no
        // end: starting from 1000 at speed 2, 3000 ms later it gives 7000.
        return position + (long) ((SystemClock.uptimeMillis() - playingSince) * speed);
    }

    /** Duration in ms; 0 (unknown), as the stand-in decodes no media. */
    public long getDuration() {
        return 0;
    }

    /** Width of the decoded video; 0 (unknown), as the stand-in decodes no media. */
    public int getCurrentVideoWidth() {
        return 0;
    }

    /** Height of the decoded video; 0 (unknown), as the stand-in decodes no media. */
    public int getCurrentVideoHeight() {
        return 0;
    }

    public void seekTo(long position) {
        this.position = Math.max(0, position);
        playingSince = SystemClock.uptimeMillis();
    }

    public void setSeekOnStart(long seekOnStart) {
        this.seekOnStart = seekOnStart;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        // The flag is only stored; nothing replays the video, as the library does on completion
        // when looping is on.
        this.looping = looping;
    }

    public void setSpeed(float speed) {
        if (currentState == CURRENT_STATE_PLAYING) {
            position = getCurrentPositionWhenPlaying();
            playingSince = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }
}
