/*
 * Binds each TaskOrderBean to one row of the order list, in one of two layouts: reward orders when
 * type is false, and service orders otherwise. For either kind, convert first fills the shared
 * fields (avatar, user name, image, price, description, share counts). It then compares the
 * publisher or provider id with UserUtil.userId to pick one of two status tables. Each status sets
 * the label and decides which of the two action buttons, the contact button and the in-progress
 * badge stay visible. setTime turns a remaining-hours string into a running countdown and is
 * called only from the review statuses.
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
import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.UserUtil

/**
 * Rows are recycled, so a view whose text or visibility is not set on a given path keeps what the
 * row's previous order left; that is why almost every branch sets visibility explicitly instead of
 * relying on layout defaults.
 */
class MyOrderGoingAdapter :
    BaseQuickAdapter<TaskOrderBean, BaseViewHolder>(R.layout.item_my_order) {

    /**
     * Called by BaseQuickAdapter for each bound position; all fourteen views are looked up first
     * so that every branch below can reach them.
     */
    override fun convert(holder: BaseViewHolder, item: TaskOrderBean) {
        val img: ImageView = holder.getView<ImageView>(R.id.img)
        val tvName: TextView = holder.getView<TextView>(R.id.tvName)
        val tvNumber: TextView = holder.getView<TextView>(R.id.tvNumber)
        val tvOngoing: ShapeTextView = holder.getView<ShapeTextView>(R.id.tvOngoing)
        val tvStatus: TextView = holder.getView<TextView>(R.id.tvStatus)
        val tvContent: TextView = holder.getView<TextView>(R.id.tvContent)
        val butOne: ShapeTextView = holder.getView<ShapeTextView>(R.id.butOne)
        val butTwo: ShapeTextView = holder.getView<ShapeTextView>(R.id.butTwo)
        val llTask: ShapeTextView = holder.getView<ShapeTextView>(R.id.llTask)
        val llServe: ShapeTextView = holder.getView<ShapeTextView>(R.id.llServe)
        // Hidden at the start of both order kinds and shown again only by setTime, so only rows in
        // a review status carry a visible countdown.
        val mCvCountdownView: CountdownView = holder.getView<CountdownView>(R.id.mCvCountdownView)
        val imgAvatar: ImageView = holder.getView<ImageView>(R.id.imgAvatar)
        val tvUserName: TextView = holder.getView<TextView>(R.id.tvUserName)
        val butCall: ShapeTextView = holder.getView<ShapeTextView>(R.id.butCall)
        // Comparing with false means only an explicit false selects the reward layout; true, or
        // null if the field allows it, falls through to the service layout.
        if (item.type == false) {    //悬赏订单
            // Reward rows use one fixed contact label for both roles, whereas the service branch
            // picks a buyer or seller label depending on the viewer's role.
            butCall.setText("联系对方")
            llTask.visibility = View.VISIBLE
            llServe.visibility = View.GONE
            tvNumber.visibility = View.GONE
            mCvCountdownView.visibility = View.GONE
            GlideUtil.displayCircleUrl(item.targetAvatar, imgAvatar)
            tvUserName.setText(item.targetName)
            // Image fallback: the order's own image first, then the publisher's avatar; if both
            // are empty the image view is set to GONE rather than left blank.
            if (!StringUtils.isEmpty(item.image)) {
                GlideUtil.displayRound(item.image, img)
                img.visibility = View.VISIBLE
            } else if (!StringUtils.isEmpty(item.publisherAvatar)) {
                GlideUtil.displayRound(item.publisherAvatar, img)
                img.visibility = View.VISIBLE
            } else {
                img.visibility = View.GONE
            }
            // The yuan sign is joined directly to unitPrice, with no formatting applied.
            tvName.setText("￥" + item.unitPrice)
            tvContent.setText(item.description)

            // The badge is worked out before the status switch, and several statuses below hide it
            // again, so the count only shows for statuses that leave it alone; for example
            // assignedShares 3 with status 2 reads 3 followed by the in-progress suffix.
            if (item.assignedShares == null || item.assignedShares == 0) {
                tvOngoing.visibility = View.GONE
            } else {
                tvOngoing.setText(item.assignedShares.toString() + "份进行中")
                tvOngoing.visibility = View.VISIBLE
            }
            // The viewer is the publisher when their id equals UserUtil.userId; the publisher gets
            // the start action at signup and cancel plus confirm while awaiting acceptance, which
            // the other party's table does not offer.
            if (item.publisherId == UserUtil.userId) {
                // Reward status codes, as the labels show: 1 signed up, 2 in progress, 3
                // cancelling, 4 cancelled, 5 awaiting acceptance, 6 completed, 7 acceptance
                // failed.
                when (item.status) {
                    // Publisher view of a fresh signup: cancel and start are both offered,
                    // alongside contact.
                    1 -> {
                        tvStatus.setText("已报名")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.setText("开始进行")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    // In progress: both roles see cancel, confirm and contact.
                    2 -> {
                        tvStatus.setText("进行中")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.setText("确认完成")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    // Statuses 3, 4, 6 and 7 offer no actions, so both buttons, the badge and
                    // contact are all hidden.
                    3 -> {
                        tvStatus.setText("取消中")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.setText("已取消")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    // The countdown replaces the badge only when remainingReviewHours is present;
                    // if it is null the badge keeps whatever the share count set above and no
                    // countdown appears.
                    5 -> {
                        tvStatus.setText("待验收")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        butTwo.setText("确认完成")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    6 -> {
                        tvStatus.setText("已完成")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    7 -> {
                        tvStatus.setText("验收不通过")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    else -> {
                        // Any other status code hides both action buttons, the badge and contact.
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                }
            } else {
                // Non-publisher view: the same labels, but the participant can only cancel at
                // signup and has no cancel or confirm while awaiting acceptance.
                when (item.status) {
                    1 -> {
                        tvStatus.setText("已报名")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.visibility = View.GONE
                        butCall.visibility = View.VISIBLE
                    }
                    // Same buttons as the publisher's in-progress row.
                    2 -> {
                        tvStatus.setText("进行中")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.setText("确认完成")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    3 -> {
                        tvStatus.setText("取消中")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.setText("已取消")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    5 -> {
                        // Awaiting acceptance for the participant: only the countdown (when hours
                        // are given) and the contact button remain, since confirm appears only in
                        // the publisher's row.
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        tvStatus.setText("待验收")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        butCall.visibility = View.VISIBLE
                    }
                    6 -> {
                        tvStatus.setText("已完成")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    7 -> {
                        tvStatus.setText("验收不通过")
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

        } else {    //服务订单
            // Service orders show the quantity field and the service block in place of the reward
            // block.
            llTask.visibility = View.GONE
            llServe.visibility = View.VISIBLE
            tvNumber.visibility = View.VISIBLE
            mCvCountdownView.visibility = View.GONE
            GlideUtil.displayCircleUrl(item.targetAvatar, imgAvatar)
            tvUserName.setText(item.targetName)
            // Same image fallback as reward orders, with the provider's avatar as the second
            // choice.
            if (!StringUtils.isEmpty(item.image)) {
                GlideUtil.displayRound(item.image, img)
                img.visibility = View.VISIBLE
            } else if (!StringUtils.isEmpty(item.providerAvatar)) {
                GlideUtil.displayRound(item.providerAvatar, img)
                img.visibility = View.VISIBLE
            } else {
                img.visibility = View.GONE
            }
            tvName.setText("￥" + item.unitPrice)
            tvContent.setText(item.description)
            tvNumber.setText("×" + item.unfulfilledShares)

            // unfulfilledShares is a string, so it is parsed before the quantity check: "3" shows
            // ×3, "0" or a negative value hides the field, and an unparseable value throws, is
            // caught and also hides it.
            try {
                if (Integer.parseInt(item.unfulfilledShares) > 0) {
                    tvNumber.setText("×" + item.unfulfilledShares)
                    tvNumber.visibility = View.VISIBLE
                } else {
                    tvNumber.visibility = View.GONE
                }
            } catch (e: Exception) {
                tvNumber.visibility = View.GONE
            }

            // A zero progress count hides the badge; a count such as 2 shows 2 with the
            // in-progress suffix unless the status below hides it.
            if (item.progressShares == 0) {
                tvOngoing.visibility = View.GONE
            } else {
                tvOngoing.setText(item.progressShares.toString() + "份进行中")
                tvOngoing.visibility = View.VISIBLE
            }
            // The viewer is the provider when providerId equals UserUtil.userId; the contact label
            // then names the buyer, otherwise it names the seller.
            if (item.providerId == UserUtil.userId) {
                butCall.setText("联系买家")
                // Service status codes differ from reward ones: 1 awaiting payment, 2 not started,
                // 3 completed, 4 cancelled, 5 in progress, 6 under review, 7 cancelling.
                when (item.status) {
                    // Unpaid orders show no actions and not even contact, in both the provider and
                    // buyer tables.
                    1 -> {
                        tvStatus.setText("待支付")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    // The provider can only cancel a not-started order; the buyer's table also
                    // offers start.
                    2 -> {
                        tvStatus.setText("未开始")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.visibility = View.GONE
                        butCall.visibility = View.VISIBLE
                    }
                    // Statuses 3, 4 and 7 hide every action, the badge and contact for the
                    // provider.
                    3 -> {
                        tvStatus.setText("已完成")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.setText("已取消")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    // In progress the provider ends up with cancel, confirm and contact visible,
                    // because the later VISIBLE assignment to butTwo is the one that takes effect.
                    5 -> {
                        tvStatus.setText("进行中")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.visibility = View.GONE
                        butTwo.setText("确认完成")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    // Under review the provider sees only the countdown, when hours are given, and
                    // contact; cancel and confirm appear in the buyer's row instead.
                    6 -> {
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        tvStatus.setText("验收中")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        butCall.visibility = View.VISIBLE
                    }
                    7 -> {
                        tvStatus.setText("取消中")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    else -> {
                        // Unknown service status codes hide both actions, the badge and contact.
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                }
            } else {
                butCall.setText("联系卖家")
                // Buyer view: start is offered at status 2, and cancel plus confirm at statuses 5
                // and 6.
                when (item.status) {
                    1 -> {
                        tvStatus.setText("待支付")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    2 -> {
                        tvStatus.setText("未开始")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.setText("开始进行")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    // Completed, cancelled and cancelling orders leave the buyer with no actions.
                    3 -> {
                        tvStatus.setText("已完成")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.setText("已取消")
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                        butCall.visibility = View.GONE
                    }
                    5 -> {
                        tvStatus.setText("进行中")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.setText("确认完成")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    // Awaiting acceptance for the buyer: the countdown when hours are given, plus
                    // cancel, confirm and contact.
                    6 -> {
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        tvStatus.setText("待验收")
                        butOne.setText("取消")
                        butOne.visibility = View.VISIBLE
                        butTwo.setText("确认完成")
                        butTwo.visibility = View.VISIBLE
                        butCall.visibility = View.VISIBLE
                    }
                    7 -> {
                        tvStatus.setText("取消中")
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
    }

    /**
     * Converts a whole-hour string to milliseconds and starts the countdown; for example "2" gives
     * 2 × 60 × 60 × 1000 = 7,200,000 ms. The string must hold a whole number, because toLong
     * throws on anything else.
     */
    fun setTime(remainingReviewHours: String, mCvCountdownView: CountdownView) {
        val remainingReviewHour = remainingReviewHours.toLong() * 60 * 60 * 1000

        if (remainingReviewHour > 0) {
            mCvCountdownView.start(remainingReviewHour)
            // convert hid this view before calling here, so it has to be shown again or the
            // countdown would run unseen.
            mCvCountdownView.visibility = View.VISIBLE
        } else {
            // A zero or negative remainder, such as "0" or "-1", leaves the countdown hidden
            // instead of starting it.
            mCvCountdownView.visibility = View.GONE
        }
    }
}
