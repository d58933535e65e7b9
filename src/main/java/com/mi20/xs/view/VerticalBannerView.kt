/*
 * Cycles task banner cards vertically inside a ViewFlipper, one card for each list item. setData
 * rebuilds the children as BannerTaskViews and starts the roll. The roll is driven by RollHandler
 * on the main looper. Each MSG_ROLL shows the next child and posts itself again after 3000 ms, so
 * the loop runs until stopRoll or detaching removes the pending message. The handler holds the
 * view only through a weak reference.
 */
package com.mi20.xs.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ViewFlipper

import com.mi20.xs.R
import com.mi20.xs.rw.bean.TaskBean

import java.lang.ref.WeakReference

/**
 * 功能：上下滚动的 Banner 控件
 * 自定义垂直方向的数据滚动视图，基于 ViewFlipper 实现自动循环滚动。
 */
class VerticalBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    companion object {
        private const val MSG_ROLL = 1000
        /**
         * This is the delay in milliseconds between cards, used for both the handler messages and
         * flipInterval.
         */
        private const val ROLL_INTERVAL = 3000
    }

    private var mDataList: List<TaskBean.ListBean>? = null
    private var mRollHandler: RollHandler? = null

    init {
        init()
    }

    private fun init() {
        inAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_banner_in)
        outAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_banner_out)
        flipInterval = ROLL_INTERVAL
        // The handler is created here, so it is non-null by the time startRoll, stopRoll and
        // onDetachedFromWindow dereference it with !!.
        mRollHandler = RollHandler(this)


    }

    fun setData(dataList: List<TaskBean.ListBean>?) {
        //如果数据为空，则让当前View不可见
        if (dataList.isNullOrEmpty()) {
            visibility = GONE
            // The early return leaves the existing children, mDataList and any pending roll
            // message untouched.
            return
        } else {
            visibility = VISIBLE
        }
        mDataList = dataList
        // Clearing the old cards first stops repeated setData calls from appending duplicate
        // cards.
        removeAllViews()

        //遍历集合加入ViewFlipper
        for (bean in dataList) {
            addView(createBannerItem(bean))
        }
        startRoll()
    }

    private fun createBannerItem(bean: TaskBean.ListBean): View {
        val view = BannerTaskView(context)
        view.setData(bean)
        return view
    }

    fun startRoll() {
        // 只有数据大于 1 条时才需要滚动
        if (mDataList != null && mDataList!!.size > 1) {
            // Removing the message before sending keeps at most one MSG_ROLL pending, so repeated
            // startRoll calls do not speed up the cycle.
            mRollHandler!!.removeMessages(MSG_ROLL)
            mRollHandler!!.sendEmptyMessageDelayed(MSG_ROLL, ROLL_INTERVAL.toLong())
        }
    }

    fun stopRoll() {
        mRollHandler!!.removeMessages(MSG_ROLL)
        stopFlipping()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRoll()
        // All queued messages are cleared on detach, so nothing runs later; re-attaching needs
        // another startRoll.
        mRollHandler!!.removeCallbacksAndMessages(null)
    }

    private class RollHandler(banner: VerticalBannerView) :
        Handler(Looper.getMainLooper()) {
        private val mBannerRef: WeakReference<VerticalBannerView> = WeakReference(banner)
        override fun handleMessage(msg: Message) {
            // Once the view has been collected, the message is dropped and the self-posting chain
            // ends.
            val banner = mBannerRef.get() ?: return
            if (msg.what == MSG_ROLL) {
                banner.showNext()
                sendEmptyMessageDelayed(MSG_ROLL, ROLL_INTERVAL.toLong())
            }
        }
    }
}
