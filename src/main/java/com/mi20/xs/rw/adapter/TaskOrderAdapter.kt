/*
 * Binds one task order entry to an item_task_order row. It shows the avatar, the name, the
 * creation time, the price, the description and an image. It then picks a status label and which
 * action buttons to show, based on the status code and on whether the entry's publisherId matches
 * UserUtil.userId. Rows are recycled, so convert resets the panels and the countdown first. Every
 * status branch then sets the visibility of both buttons and the call button. For entries awaiting
 * review, setTime starts the countdown from the remaining review hours.
 */
package com.mi20.xs.rw.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.iwgang.countdownview.CountdownView
import cn.weldalia.www.shapeview.ShapeTextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.rw.bean.TaskOrderListBean
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.UserUtil

/**
 * Uses the single row layout for every item; the base adapter creates the holders and calls
 * convert once per bound position.
 */
class TaskOrderAdapter : BaseQuickAdapter<TaskOrderListBean.ListBean, BaseViewHolder>(R.layout.item_task_order) {

    /**
     * Visibility is set explicitly on every path because a recycled holder keeps whatever the
     * previous item left behind.
     */
    override fun convert(holder: BaseViewHolder, item: TaskOrderListBean.ListBean) {
        val img: ImageView = holder.getView<View>(R.id.img) as ImageView
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvOngoing = holder.getView<ShapeTextView>(R.id.tvOngoing)
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val butOne = holder.getView<ShapeTextView>(R.id.butOne)
        val butTwo = holder.getView<ShapeTextView>(R.id.butTwo)
        val llTask = holder.getView<ShapeTextView>(R.id.llTask)
        val llServe = holder.getView<ShapeTextView>(R.id.llServe)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val mCvCountdownView = holder.getView<CountdownView>(R.id.mCvCountdownView)

        val imgAvatar = holder.getView<ImageView>(R.id.imgAvatar)
        val tvUserName = holder.getView<TextView>(R.id.tvUserName)
        val butCall = holder.getView<ShapeTextView>(R.id.butCall)


        // Defaults for each bind: the task panel is shown, the service panel is hidden, and the
        // countdown is hidden until setTime turns it on.
        llTask.visibility = View.VISIBLE
        llServe.visibility = View.GONE
        mCvCountdownView.visibility = View.GONE

        GlideUtil.displayCircleUrl(item.targetAvatar, imgAvatar)

        tvUserName.text = item.targetName
        tvTime.text = DateUtil.getTimeText2(item.createdAt)
        // The image falls back to the publisher avatar, and is hidden only when both strings are
        // empty.
        if (!StringUtils.isEmpty(item.image)) {
            GlideUtil.displayRound(item.image, img)
            img.visibility = View.VISIBLE
        } else {
            if (!StringUtils.isEmpty(item.publisherAvatar)) {
                GlideUtil.displayRound(item.publisherAvatar, img)
                img.visibility = View.VISIBLE
            } else img.visibility = View.GONE
        }
        // unitPrice is concatenated as given, so "12.50" shows as ￥12.50 with no extra formatting.
        tvName.text = "￥" + item.unitPrice
        tvContent.text = item.description
        // A null or zero share count hides the label; for example, 3 gives "3份进行中". Status
        // branches below may hide it again, so this is only the starting state.
        if (item.assignedShares != null) {
            if (item.assignedShares != 0) {
                tvOngoing.text =
                    item.assignedShares.toString() + "份进行中"
                tvOngoing.visibility = View.VISIBLE
            } else {
                tvOngoing.visibility = View.GONE
            }
        } else {
            tvOngoing.visibility = View.GONE
        }
        butCall.text = "联系对方"
        // The branch where the current user published the entry; the else branch covers entries
        // published by someone else, which get fewer actions.
        if (item.publisherId == UserUtil.userId) {//我的发布
            when (item.status) {
                5 -> {//待验收 1-已报名 2-进行中, 3-取消中, 4-已取消,5-待验收 6-已完成
                    tvStatus.text = "待验收"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    // If no remaining hours are given, the countdown stays hidden from the reset,
                    // and tvOngoing keeps whatever the share check decided.
                    if (item.remainingReviewHours != null) {
                        tvOngoing.visibility = View.GONE
                        setTime(item.remainingReviewHours, mCvCountdownView)
                    }
                    butTwo.text = "确认完成"
                    butTwo.visibility = View.VISIBLE

                    butCall.visibility = View.VISIBLE
                }
                1 -> {
                    tvStatus.text = "已报名"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.text = "开始进行"
                    butTwo.visibility = View.VISIBLE
                    butCall.visibility = View.VISIBLE
                }
                2 -> {
                    tvStatus.text = "进行中"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.text = "确认完成"
                    butTwo.visibility = View.VISIBLE
                    butCall.visibility = View.VISIBLE
                }
                // Cancelling, cancelled, completed, failed-review and unknown codes all hide both
                // buttons, the share label and the call button, leaving only the status text.
                3 -> {
                    tvStatus.text = "取消中"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                4 -> {
                    tvStatus.text = "已取消"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                6 -> {
                    tvStatus.text = "已完成"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                7 -> {
                    tvStatus.text = "验收不通过"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                else -> {
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
            }
        } else {//他人发布
            when (item.status) {
                // Here the same review state gives the non-publisher no action buttons; only the
                // countdown and the call button stay.
                5 -> {
                    if (item.remainingReviewHours != null) {
                        tvOngoing.visibility = View.GONE
                        setTime(item.remainingReviewHours, mCvCountdownView)
                    }
                    tvStatus.text = "待验收"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    butCall.visibility = View.VISIBLE
                }
                // When signed up, the non-publisher may only cancel; the second button is hidden,
                // unlike the publisher's "开始进行".
                1 -> {
                    tvStatus.text = "已报名"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.visibility = View.GONE
                    butCall.visibility = View.VISIBLE
                }
                2 -> {
                    tvStatus.text = "进行中"
                    butOne.text = "取消"
                    butOne.visibility = View.VISIBLE
                    butTwo.text = "确认完成"
                    butTwo.visibility = View.VISIBLE
                    butCall.visibility = View.VISIBLE
                }
                3 -> {
                    tvStatus.text = "取消中"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                4 -> {
                    tvStatus.text = "已取消"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                6 -> {
                    tvStatus.text = "已完成"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                7 -> {
                    tvStatus.text = "验收不通过"
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
                else -> {
                    butOne.visibility = View.GONE
                    butTwo.visibility = View.GONE
                    tvOngoing.visibility = View.GONE
                    butCall.visibility = View.GONE
                }
            }
        }


    }

    /**
     * Shows or hides the countdown from an hours string, so the caller does not have to check the
     * value first.
     */
    fun setTime(remainingReviewHours: String, mCvCountdownView: CountdownView) {
        // Hours become milliseconds: "1.5" gives 1.5 × 3,600,000 = 5,400,000 ms. Text that does
        // not parse becomes 0.0.
        var time = ((remainingReviewHours.toDoubleOrNull() ?: 0.0) * 60 * 60 * 1000).toLong()
        // Zero, negative or unparseable hours keep the countdown hidden instead of starting it
        // with a non-positive time.
        if (time > 0) {
            mCvCountdownView.start(time)
            mCvCountdownView.visibility = View.VISIBLE
        } else {
            mCvCountdownView.visibility = View.GONE
        }
    }

}
