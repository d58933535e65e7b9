/*
 * A horizontally scrolling two-pane drawer. Its only child is a LinearLayout holding a content
 * pane as wide as the screen, with a menu pane to its right, so scrolling by the menu width brings
 * the menu into view. Early measure passes size both panes and lay a dimming mask over the
 * content. Scroll changes fade the mask with the open fraction, and tapping the mask closes the
 * drawer. Touches are taken over only for right-to-left swipes while closed and openable, and on
 * release the drawer snaps open or shut around half the menu width; openDrawer and closeDrawer
 * keep the opened flag and Callback in step.
 */
package com.mi20.xs.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout

import com.mi20.xs.R

/**
 * Description: 带阴影效果的自定义抽屉
 */
class SlidMenu(context: Context, attrs: AttributeSet) :
    HorizontalScrollView(context, attrs) {
    /**
     * 屏幕菜单显示部分宽度
     */
    private var mMenuRightPadding: Int = 0
    /**
     * 菜单的宽度
     */
    private var mMenuWidth: Int = 0
    private var mHalfMenuWidth: Int = 0
    private var mScreenWidth: Int = 0
    /**
     * Content pane, the wrapper's first child; it also hosts the dimming mask.
     */
    private lateinit var content: ViewGroup
    /**
     * Press position recorded on ACTION_DOWN, compared on each ACTION_MOVE and reset to 0 on up or
     * cancel.
     */
    private var downX = 0
    private var downY = 0
    /**
     * Becomes true after the first layout whose bounds changed; until then every onMeasure
     * re-reads the panes and re-applies their widths.
     */
    private var once = false
    /**
     * Created in init so it already exists at the first measure, where it is attached to the
     * content pane.
     */
    private lateinit var mask: View

    /**
     * 是否可以打开
     */
    private var openable = false
    /**
     * 是否展开
     */
    private var opened = false
    private var checked = 0


    /**
     * Optional; when null, opening and closing happen without notification.
     */
    private var mListener: Callback? = null

    init {
        val metric = context.resources.displayMetrics
        // The panes are sized from the display width, not from this view's own measured width.
        mScreenWidth = metric.widthPixels // 屏幕宽度
        setHorizontalScrollBarEnabled(false)
        mask = View(context)
    }

    /**
     * 设置抽屉回调
     *
     * @param listener
     */
    fun setDrawerCallback(listener: Callback) {
        mListener = listener
    }

    fun setOpenable(openable: Boolean) {
        this.openable = openable
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        /**
         * 显示的设置一个宽度
         */
        if (!once) {
            // Expects exactly this hierarchy: a LinearLayout child whose index 0 is the content
            // ViewGroup and index 1 the menu ViewGroup; anything else fails these casts.
            val wrapper = getChildAt(0) as LinearLayout
            content = wrapper.getChildAt(0) as ViewGroup
            val menu = wrapper.getChildAt(1) as ViewGroup
            mMenuRightPadding = resources.getDimensionPixelOffset(R.dimen.public_ui_179dp)
            mMenuWidth = mScreenWidth - mMenuRightPadding
            // Example: on a 1080 px screen, with the dimension resolving to 480 px, the menu is
            // 600 px wide and the snap threshold is 300 px.
            mHalfMenuWidth = mMenuWidth / 2
            menu.layoutParams.width = mMenuWidth//menu item
            content.layoutParams.width = mScreenWidth//content item
            // Repeated measures before once is set would otherwise add the mask again.
            if (content.indexOfChild(mask) == -1) {
                val layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                content.addView(mask, layoutParams)
                mask.setBackgroundColor(Color.parseColor("#88000000"))
                mask.visibility = View.GONE
                mask.isClickable = true
                // The raised elevation and bringToFront keep the mask drawn and touched above the
                // content's other children, so a tap on the dimmed area reaches this listener.
                mask.translationZ = 20F
                mask.setOnClickListener { v ->
                    //点击了遮盖
                    closeDrawer()
                }
            }
            mask.bringToFront()
        }
        // Widths change before super, so this same pass measures the panes at their new sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onLayout(
        changed: Boolean,
        l: Int,
        t: Int,
        r: Int,
        b: Int
    ) {
        super.onLayout(changed, l, t, r, b)
        if (changed) {
            // Any size change returns the scroll to the content side.
            this.scrollTo(0, 0)
            once = true
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // While open, the stock HorizontalScrollView interception lets the user drag the menu
        // back.
        if (opened) return super.onInterceptTouchEvent(ev)
        if (!openable) return false //禁用打开
        if (ev == null) return false
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x.toInt()
                downY = ev.y.toInt()
                super.onInterceptTouchEvent(ev)
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                val x = ev.x.toInt()
                val y = ev.y.toInt()
                val dx = Math.abs(downX - x)
                val dy = Math.abs(downY - y)
                super.onInterceptTouchEvent(ev)
                if (dx < dy || downX <= x)
                    return false;//只拦截水平的右向左滑动
                return true;
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                downX = 0
                downY = 0
            }
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!openable) return false//禁用打开
        when (ev.action) {
            MotionEvent.ACTION_UP
            -> {
                when {
                    // Snap on release: with a 600 px menu, letting go at scrollX 301 opens the
                    // drawer and at 300 closes it.
                    scrollX > mHalfMenuWidth -> {
                        openDrawer()
                    }
                    else -> {
                        closeDrawer()
                    }
                }
                // Always true here, because the non-openable case already returned above.
                return openable
            }
        }
        return super.onTouchEvent(ev)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Mask opacity follows scrollX / mMenuWidth: below 0.1 the mask is hidden, above 0.8 its
        // alpha is 1 with visibility left as the middle band set it, and in between the alpha
        // equals the fraction, e.g. 300 of 600 px gives 0.5.
        val f = when {
            (scrollX.toFloat() / (mMenuWidth)) > 0.8 -> {
                1f
            }
            (scrollX.toFloat() / (mMenuWidth)) < 0.1 -> {
                mask.visibility = View.GONE
                0F
            }
            else -> {
                mask.visibility = View.VISIBLE
                scrollX.toFloat() / (mMenuWidth)
            }
        }
        mask.alpha = f
    }

    /**
     * A closed drawer stays closed whatever takes focus: focus handed to a view of the content
     * (a page's list when the main tabs switch) would otherwise scroll the menu into view.
     */
    override fun computeScrollDeltaToGetChildRectOnScreen(rect: Rect?): Int =
        if (opened) super.computeScrollDeltaToGetChildRectOnScreen(rect) else 0

    /**
     * 打开菜单
     */
    fun openDrawer() {
        // The flag and callback change at once, while the scroll animation is still running.
        smoothScrollTo(mMenuWidth, 0)
        opened = true
        mListener?.onDrawerOpen()
    }

    /**
     * 关闭菜单
     */
    fun closeDrawer() {
        smoothScrollTo(0, 0)
        // Hidden at once instead of waiting for onScrollChanged to drop below 0.1.
        mask.visibility = View.GONE
        opened = false
        mListener?.onDrawerClose()
    }


    interface Callback {
        /**
         * 打开抽屉
         */
        fun onDrawerOpen()

        /**
         * 关闭抽屉
         */
        fun onDrawerClose()
    }
}
