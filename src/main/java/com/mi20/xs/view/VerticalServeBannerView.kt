/*
 * Shows one BannerServeView per ListBean in a ViewFlipper and advances through them on a timer
 * using the in/out animations loaded from resources. setData rebuilds the children and calls
 * startRoll, which posts a delayed message to a main-looper RollHandler. Each handled message
 * calls showNext and posts the next one, so the loop runs until stopRoll or detaching from the
 * window removes the pending message. The handler reaches the view only through a weak reference.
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
import com.mi20.xs.fw.bean.ServeBean.ListBean

import java.lang.ref.WeakReference

/**
 * 描述 : 公告垂直滚动Banner
 */
class VerticalServeBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewFlipper(context, attrs) {

    /**
     * Kept only so startRoll can check how many items are showing; it is replaced only by
     * non-empty lists.
     */
    private var mDataList: List<ListBean>? = null
    private lateinit var mRollHandler: RollHandler

    companion object {
        private const val MSG_ROLL = 1000
        /**
         * Milliseconds; used both as the flipper's flipInterval and as the handler's delay between
         * flips.
         */
        private const val ROLL_INTERVAL = 3000
    }

    init {
        init()
    }

    private fun init() {
        // 设置动画
        setInAnimation(
            AnimationUtils.loadAnimation(context, R.anim.anim_banner_in)
        )
        setOutAnimation(
            AnimationUtils.loadAnimation(context, R.anim.anim_banner_out)
        )

        // 设置轮播间隔
        flipInterval = ROLL_INTERVAL

        // 初始化Handler
        mRollHandler = RollHandler(this)
    }

    /* =========================
     * 数据绑定
     * ========================= */
    fun setData(dataList: List<ListBean>?) {

        // A null or empty list only hides the view, so the previous children and mDataList stay as
        // they were.
        if (dataList.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }

        visibility = View.VISIBLE
        mDataList = dataList

        // Clears the old items so calling setData again replaces the banner instead of appending
        // to it.
        removeAllViews()

        dataList.forEach {
            addView(createBannerItem(it))
        }

        startRoll()
    }

    /* =========================
     * 创建单条Banner
     * ========================= */
    private fun createBannerItem(bean: ListBean): View {
        val mBannerServeView = BannerServeView(context)
        mBannerServeView.setData(bean)
        return mBannerServeView
    }

    /* =========================
     * 开始轮播
     * ========================= */
    fun startRoll() {
        // One item has nothing to roll to, so no message is posted; for example, a list of size 1
        // stays still and a list of size 2 flips every 3000 ms.
        if (mDataList != null && mDataList!!.size > 1) {
            // Dropping any pending message first keeps a single loop alive, so repeated calls do
            // not stack loops that would flip faster.
            mRollHandler.removeMessages(MSG_ROLL)
            mRollHandler.sendEmptyMessageDelayed(MSG_ROLL, ROLL_INTERVAL.toLong())
        }
    }

    /* =========================
     * 停止轮播
     * ========================= */
    fun stopRoll() {
        mRollHandler.removeMessages(MSG_ROLL)
        stopFlipping()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopRoll()
        // A null token removes every pending message and callback on this handler, not only
        // MSG_ROLL.
        mRollHandler.removeCallbacksAndMessages(null)
    }

    /* =========================
     * 内部Handler（防内存泄漏）
     * ========================= */
    private class RollHandler(banner: VerticalServeBannerView) :
        Handler(Looper.getMainLooper()) {

        private val mBannerRef = WeakReference(banner)

        override fun handleMessage(msg: Message) {
            // If the view has been garbage collected, the message is dropped and no new one is
            // posted, which ends the loop.
            val banner = mBannerRef.get() ?: return
            if (msg.what == MSG_ROLL) {
                banner.showNext()
                // 循环发送
                sendEmptyMessageDelayed(MSG_ROLL, ROLL_INTERVAL.toLong())
            }
        }
    }
}
