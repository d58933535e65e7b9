/*
 * Detects the soft keyboard by watching the visible window height on each global layout pass, and
 * resizes the activity's content view to fit. assistActivity builds an instance that registers a
 * layout callback on the first child of android.R.id.content. The callback records that child's
 * first height, then possiblyResizeChildOfContent compares visible heights, sets the child's
 * height and notifies the KeyboardChangeListener.
 */
package com.mi20.xs.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class SoftHideKeyBoardUtil {

    private int statusBarHeight;
    private int usableHeightPrevious;

    private View mChildOfContent;
    private FrameLayout.LayoutParams frameLayoutParams;
    private int contentHeight;
    private boolean isfirst = true;
    /**
     * Per instance, so each assistActivity call keeps its own listener.
     */
    private KeyboardChangeListener listener;

    /**
     * The listener is assigned after the constructor has registered the layout callback. It must
     * be non-null, since every height change calls it without a check. The instance stays
     * reachable through that callback.
     */
    public static void assistActivity(Activity activity, KeyboardChangeListener keyboardListener) {
        new SoftHideKeyBoardUtil(activity).listener = keyboardListener;
    }

    private SoftHideKeyBoardUtil(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isfirst) {
                            //获取最初 的contentView 高度 ， 因为之后会变
                            contentHeight = mChildOfContent.getHeight();
                            isfirst = false;
                        }
                        possiblyResizeChildOfContent();
                    }
                });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent
                .getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        //比较布局变化前后的布局可用高度
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            // 键盘的高度
            int heightDifference = rootViewHeight - usableHeightNow;
            // A drop larger than a quarter of the root height counts as the keyboard. Example:
            // root 2400 and visible 1500 give 900 > 600, so the height becomes 1500 + dip2px(34).
            // Smaller gaps, such as a status bar, restore contentHeight.
            if (heightDifference > (rootViewHeight / 4)) {
                //键盘弹出

                frameLayoutParams.height = rootViewHeight - heightDifference + DisplayUtil.dip2px(34);
                listener.onKeyboardShow();
            } else {
                //键盘收起
                frameLayoutParams.height = contentHeight;
                listener.onKeyboardHide();
            }
            mChildOfContent.requestLayout();
            // usableHeightPrevious starts at 0, so the first layout pass takes one of the branches
            // and fires a callback.
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // 可见区域的高度
        return r.bottom - r.top;
    }

    public interface KeyboardChangeListener {
        void onKeyboardShow();

        void onKeyboardHide();
    }
}
