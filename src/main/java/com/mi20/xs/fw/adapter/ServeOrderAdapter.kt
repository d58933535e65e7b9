/*
 * Binds each serve-order entry into an item_serve_order row and chooses which labels, buttons and
 * badges to show. convert first sets default visibilities and fills the shared fields: avatar,
 * name, time, image, price, description, pending count and in-progress shares. It then compares
 * the order's provider id with the logged-in user id and switches on the numeric status to set the
 * status text and the action buttons. For status 6 it passes the remaining review hours to
 * setTime, which either starts the countdown view or hides it.
 */
package com.mi20.xs.fw.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView
import cn.weldalia.www.shapeview.ShapeTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.fw.bean.ServeOrderListBean
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.UserUtil

/**
 * Uses the single-layout constructor, so every row inflates item_serve_order and binds a
 * ServeOrderListBean.ListBean.
 */
class ServeOrderAdapter : BaseQuickAdapter<ServeOrderListBean.ListBean, BaseViewHolder>(R.layout.item_serve_order) {
    /**
     * BaseQuickAdapter calls this for each row it binds; the holder may have shown another order
     * before, so visibilities are written again on every call.
     */
    override fun convert(holder: BaseViewHolder, item: ServeOrderListBean.ListBean) {
        val img: ImageView = holder.getView(R.id.img)
        val tvName: TextView = holder.getView(R.id.tvName)
        val tvNumber: TextView = holder.getView(R.id.tvNumber)
        val tvOngoing: ShapeTextView = holder.getView(R.id.tvOngoing)
        val tvStatus: TextView = holder.getView(R.id.tvStatus)
        val tvContent: TextView = holder.getView(R.id.tvContent)
        val butOne: ShapeTextView = holder.getView(R.id.butOne)
        val butTwo: ShapeTextView = holder.getView(R.id.butTwo)
        val tvTime: TextView = holder.getView(R.id.tvTime)
        val llTask: ShapeTextView = holder.getView(R.id.llTask)
        val llServe: ShapeTextView = holder.getView(R.id.llServe)
        val mCvCountdownView: CountdownView = holder.getView(R.id.mCvCountdownView)
        val imgAvatar: ImageView = holder.getView(R.id.imgAvatar)
        val tvUserName: TextView = holder.getView(R.id.tvUserName)
        val butCall: ShapeTextView = holder.getView(R.id.butCall)
        GlideUtil. displayCircleUrl(item.targetAvatar,imgAvatar)
        tvUserName.text = item.targetName
        // llTask is always hidden and llServe always shown here; the countdown starts hidden and
        // only status 6 with review hours can show it again through setTime.
        llTask.visibility = View.GONE
        llServe.visibility = View.VISIBLE
        tvNumber.visibility = View.VISIBLE
        mCvCountdownView.visibility = View.GONE
        tvTime.text = DateUtil.getTimeText2(item!!.createdAt)
        // The row image falls back in order: the item's own image, then the provider avatar,
        // otherwise the image view is removed from the layout.
        if (!StringUtils.isEmpty(item.image)) {
            GlideUtil.displayRound(item.image, img)
            img.visibility = View.VISIBLE
        } else if (!StringUtils.isEmpty(item.providerAvatar)) {
            GlideUtil.displayRound(item.providerAvatar, img)
            img.visibility = View.VISIBLE
        } else {
            img.visibility = View.GONE
        }
        // The price is shown with a yuan sign in front, so a unitPrice of 30 shows as ￥30.
        tvName.text = "￥" + item.unitPrice
        tvContent.text = item.description
        // The text is set before the check; the try block below only decides whether the count is
        // visible.
        tvNumber.text = "×" + item.unfulfilledShares
        try {
            // A count of 0 or below hides the badge, while 3 shows ×3; a null value (through !!)
            // or one that toInt cannot convert throws, and the catch hides the badge instead of
            // failing the bind.
            if (item.unfulfilledShares!!.toInt() > 0) {
                tvNumber.text = "×" + item.unfulfilledShares
                tvNumber.visibility = View.VISIBLE
            } else {
                tvNumber.visibility = View.GONE
            }
        } catch (e: Exception) {
            tvNumber.visibility = View.GONE
        }
        // Zero hides the badge; 2 gives "2份进行中" (2 shares in progress). Several status branches
        // below hide it again whatever this sets.
        if (item.progressShares == 0){
            tvOngoing.visibility = View.GONE
        }else{
            tvOngoing.text = "${item.progressShares}份进行中"
            tvOngoing.visibility = View.VISIBLE
        }

        // When the logged-in user is the provider, the row is built from the seller's side and the
        // call button contacts the buyer; otherwise it is built from the buyer's side.
        if (item!!.providerId == UserUtil.getUserId()) {
            butCall.text = "联系买家"
            // Seller side: cancel while not started or in progress, confirm completion only while
            // in progress, and no actions while awaiting payment, under review or finished.
            when (item.status) {
                2 -> {//未开始
                    tvStatus.text = "未开始"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.visibility = View.GONE
                    butCall.visibility = View.VISIBLE
                }
                1 -> {//待支付
                    tvStatus.text = "待支付"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                5 -> {//进行中
                    tvStatus.text = "进行中"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.visibility = View.GONE
                    butTwo.text = "确认完成"
                    butTwo.visibility = View.VISIBLE
                    butCall.visibility = View.VISIBLE
                }
                // While under review the countdown takes the place of the in-progress badge;
                // without review hours the countdown stays hidden from the reset above.
                6 -> {//待验收
                    if (item.remainingReviewHours != null) {
                        tvOngoing.visibility = View.GONE
                        setTime(item.remainingReviewHours!!, mCvCountdownView)
                    }
                    tvStatus.text = "验收中"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    butCall.visibility = View.VISIBLE
                }
                else -> {
                    // Statuses 7, 4 and 3 (cancelling, cancelled, completed) only change the
                    // label; all action views and the badge are hidden for this group.
                    when (item.status) {
                        7 -> {//取消中
                            tvStatus.text = "取消中"
                        }
                        4 -> {//已取消
                            tvStatus.text = "已取消"
                        }
                        3 -> {//已完成
                            tvStatus.text = "已完成"
                        }
                    }
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
            }
        } else {
            butCall.text = "联系卖家"
            // The buyer side differs from the seller side: not started also offers a start button,
            // and awaiting acceptance (6) keeps cancel and confirm completion next to the
            // countdown.
            when (item!!.status) {
                2 -> {//未开始
                    tvStatus.text = "未开始"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.text = "开始进行"
                    butTwo.visibility = View.VISIBLE
                    butCall.visibility = View.VISIBLE
                }
                1 -> {
                    tvStatus.text = "待支付"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                5 -> {//进行中
                    tvStatus.text = "进行中"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.text = "确认完成"
                    butTwo.visibility = View.VISIBLE
                    butCall.visibility = View.VISIBLE
                }
                6 -> {//待验收
                    if (item.remainingReviewHours != null) {
                        tvOngoing.visibility = View.GONE
                        setTime(item.remainingReviewHours!!, mCvCountdownView)
                    }
                    tvStatus.text = "待验收"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.text = "确认完成"
                    butTwo.visibility = View.VISIBLE
                    butCall.visibility = View.VISIBLE
                }
                else -> {
                    when (item.status) {
                        7 -> {//取消中
                            tvStatus.text = "取消中"
                        }
                        4 -> {//已取消
                            tvStatus.text = "已取消"
                        }
                        3 -> {//已完成
                            tvStatus.text = "已完成"
                        }
                    }
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 设置倒计时
     */
    fun setTime(remainingReviewHours: String, mCvCountdownView: CountdownView) {
        // Converts hours to milliseconds. For example, "2" becomes 2 × 3,600,000 = 7,200,000 ms.
        // Fractional text such as "1.5" is accepted; empty or non-numeric text counts as zero.
        val time = ((remainingReviewHours.toDoubleOrNull() ?: 0.0) * 60 * 60 * 1000).toLong()
        // A result of zero or below hides the view instead of starting a countdown, so "0", empty
        // text or "-1" (giving -3,600,000) all end up hidden.
        if (time > 0) {
            // start takes the remaining time in milliseconds; the view is made visible only after
            // the countdown has started.
            mCvCountdownView.start(time)
            mCvCountdownView.visibility = View.VISIBLE
        } else {
            mCvCountdownView.visibility = View.GONE
        }
    }
}
