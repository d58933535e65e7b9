// Stand-in for GSYVideoPlayer's GSYVideoControlView (not served): the player's controls (start button, bottom bar, loading) and surface touches.
package com.shuyu.gsyvideoplayer.video.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class GSYVideoControlView extends GSYVideoView {
    private static final int DISMISS_CONTROL_DELAY = 2500;

    protected View mStartButton;
    protected View mBottomProgressBar;
    protected ViewGroup mBottomContainer;
    protected View mLoadingProgressBar;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    private ImageView backButton;
    private TextView titleTextView;
    private ImageView fullscreenButton;
    private GestureDetector gestureDetector;
    private Runnable dismissControlTask;
    private boolean touchWidget;
    private int threshold;
    private float downX;
    private float downY;

    public GSYVideoControlView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYVideoControlView(Context context) {
        super(context);
    }

    public GSYVideoControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Finds the controls of the layout by their ids; back, title and fullscreen are made when it has none. */
    @Override
    protected void init(Context context) {
        super.init(context);
        touchWidget = true;
        threshold = (int) (context.getResources().getDisplayMetrics().density * 50);
        mStartButton = find("start");
        mBottomProgressBar = find("bottom_progressbar");
        View bottom = find("layout_bottom");
        mBottomContainer = bottom instanceof ViewGroup ? (ViewGroup) bottom : null;
        mLoadingProgressBar = find("loading");
        View back = find("back");
        backButton = back instanceof ImageView ? (ImageView) back
                : addControl(new ImageView(context), android.R.drawable.ic_menu_revert, Gravity.TOP | Gravity.START);
        View title = find("title");
        titleTextView = title instanceof TextView ? (TextView) title
                : addControl(new TextView(context), 0, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        View fullscreen = find("fullscreen");
        fullscreenButton = fullscreen instanceof ImageView ? (ImageView) fullscreen
                : addControl(new ImageView(context), android.R.drawable.ic_menu_crop, Gravity.BOTTOM | Gravity.END);
        if (mStartButton != null) mStartButton.setOnClickListener(v -> clickStartIcon());
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                touchLongPress(e);
            }
        });
    }

    private View find(String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : findViewById(id);
    }

    private <T extends View> T addControl(T view, int image, int gravity) {
        if (view instanceof ImageView && image != 0) ((ImageView) view).setImageResource(image);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return view;
    }

    @Override
    protected void setStateAndUi(int state) {
        super.setStateAndUi(state);
        if (mStartButton == null) return;
        switch (state) {
            case CURRENT_STATE_PREPAREING:
                setViewShowState(mLoadingProgressBar, View.VISIBLE);
                setViewShowState(mStartButton, View.INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                setViewShowState(mLoadingProgressBar, View.INVISIBLE);
                changeUiToPlayingShow();
                startDismissControlViewTimer();
                break;
            case CURRENT_STATE_PAUSE:
                setViewShowState(mStartButton, View.VISIBLE);
                setViewShowState(mBottomContainer, View.VISIBLE);
                updateStartImage();
                break;
            default:
                setViewShowState(mLoadingProgressBar, View.INVISIBLE);
                setViewShowState(mStartButton, View.VISIBLE);
                updateStartImage();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchSurfaceDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchWidget) {
                    touchSurfaceMoveFullLogic(Math.abs(event.getX() - downX), Math.abs(event.getY() - downY));
                }
                break;
            case MotionEvent.ACTION_UP:
                touchSurfaceUp();
                break;
            default:
        }
        return true;
    }

    protected void touchSurfaceDown(float x, float y) {
        downX = x;
        downY = y;
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    /** Decides what a drag changes: position when sideways, volume or brightness when up or down. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Only these flags are set; no seek, volume or brightness change follows, whereas
        // GSYVideoPlayer applies the drag and shows its progress, volume or brightness dialog.
        if (mChangePosition || mChangeVolume || mBrightness) return;
        if (absDeltaX >= threshold) {
            mChangePosition = true;
        } else if (absDeltaY >= threshold) {
            if (downX < getWidth() / 2f) mBrightness = true;
            else mChangeVolume = true;
        }
    }

    /** A tap shows the controls again while playing. */
    protected void touchSurfaceUp() {
        // A tap only shows the controls; GSYVideoPlayer's tap toggles them, hiding them when they
        // show.
        if (mChangePosition || mChangeVolume || mBrightness) return;
        if (getCurrentState() == CURRENT_STATE_PLAYING) {
            changeUiToPlayingShow();
            startDismissControlViewTimer();
        }
    }

    protected void touchLongPress(MotionEvent e) {
    }

    /** Hides the controls a while after they show, while playing. */
    protected void startDismissControlViewTimer() {
        if (dismissControlTask != null) mHandler.removeCallbacks(dismissControlTask);
        dismissControlTask = () -> {
            if (getCurrentState() == CURRENT_STATE_PLAYING) changeUiToPlayingClear();
        };
        mHandler.postDelayed(dismissControlTask, DISMISS_CONTROL_DELAY);
    }

    /** Shows the start button as play or pause; the stand-in's button keeps its one image. */
    protected void updateStartImage() {
    }

    protected void changeUiToPlayingShow() {
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        updateStartImage();
    }

    protected void changeUiToPlayingClear() {
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) view.setVisibility(visibility);
    }

    public void setIsTouchWiget(boolean touchWidget) {
        this.touchWidget = touchWidget;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }
}
