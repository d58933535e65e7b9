/*
 * Binds one order row for a list that mixes tasks and services, choosing by item.type which panel,
 * fallback avatar and share counts to use. convert first looks up the row's views, then fills the
 * image, price, description and share badge. It then maps item.status to a status label and up to
 * two action buttons. That mapping differs when the signed-in user is the task's publisher or the
 * service's provider. The countdown is hidden at the start of each branch, so only setTime can
 * show it, and only for a row under review.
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
 * 全部
 */
class OrderAllAdapter() : BaseQuickAdapter<TaskOrderBean, BaseViewHolder>(R.layout.item_sign_order) {
    /**
     * BaseQuickAdapter calls this for each bound position, and the holder may still show an
     * earlier item, so visibilities are set again on every bind instead of being assumed.
     */
    override fun convert(holder: BaseViewHolder, item: TaskOrderBean) {
        val img = holder.getView<ImageView>(R.id.img)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvNumber = holder.getView<TextView>(R.id.tvNumber)
        val tvOngoing = holder.getView<ShapeTextView>(R.id.tvOngoing)
        val tvStatus = holder.getView<TextView>(R.id.tvStatus)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val butOne = holder.getView<ShapeTextView>(R.id.butOne)
        val butTwo = holder.getView<ShapeTextView>(R.id.butTwo)
        val llTask = holder.getView<ShapeTextView>(R.id.llTask)
        val llServe = holder.getView<ShapeTextView>(R.id.llServe)
        val mCvCountdownView = holder.getView<CountdownView>(R.id.mCvCountdownView)
        // A false type is a task order, which uses llTask, publisherAvatar and assignedShares; the
        // else branch is a service order, which uses llServe, providerAvatar, unfulfilledShares
        // and progressShares.
        if(!item.type){
            //任务 LinearLayout是否显示
            llTask.visibility = View.VISIBLE
            // For every task row the countdown is hidden just below; only status 5 can show it
            // again through setTime, so a reused holder does not keep an earlier item's countdown
            // visible.
            llServe.visibility = View.GONE
            // 数量是否显示
            tvNumber.visibility = View.GONE
            // 时间是否显示
            mCvCountdownView.visibility = View.GONE
            // 任务信息
            if (!StringUtils.isEmpty(item.image)) {
                // The picture falls back in order: item.image, then publisherAvatar, then the view
                // is hidden. For example, an empty image with a non-empty avatar shows the avatar.
                GlideUtil.displayRound(item.image, img)
                img.visibility = View.VISIBLE
            } else {
                if(!StringUtils.isEmpty(item.publisherAvatar)){
                    GlideUtil.displayRound(item.publisherAvatar, img)
                    img.visibility = View.VISIBLE
                }else{
                    img.visibility = View.GONE
                }
            }
            tvName.text = "￥" + item.unitPrice
            tvContent.text = item.description
            //进行中的任务数量
            if(item.assignedShares != null){
                // A null or zero assignedShares hides the in-progress badge, while 3 shows
                // "3份进行中"; the status branches below may hide it again, so their order after this
                // step matters.
                if (item.assignedShares == 0) {
                    tvOngoing.visibility = View.GONE
                }else{
                    tvOngoing.text = "${item.assignedShares}份进行中"
                    tvOngoing.visibility = View.VISIBLE
                }
            }else{
                tvOngoing.visibility = View.GONE
            }
            //如果登录的id和任务发布人的id一致就是我发布的任务
            if(item.publisherId == UserUtil.getUserId()){
                // When the current user published the task, statuses 1, 2 and 5 show two buttons:
                // cancel plus either start or confirm. Statuses 3, 4, 6, 7 and unknown codes hide
                // both buttons and the badge. The mapping for other users below differs only for
                // 1, which has no start button, and 5, which has no buttons.
                when ( item.status) {
                    1 -> {
                        tvStatus.text = "已报名"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.text = "开始进行"
                        butTwo.visibility = View.VISIBLE
                    }
                    2 -> {
                        tvStatus.text = "进行中"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.text = "确认完成"
                        butTwo.visibility = View.VISIBLE
                    }
                    5 -> {
                        tvStatus.text = "待验收"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        // Under review, the countdown replaces the in-progress badge only when
                        // remainingReviewHours is present; a null value leaves the badge as set
                        // above and the countdown hidden.
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            // setTime can still hide the countdown, so hours of "0" leave both the
                            // badge and the countdown hidden.
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        butTwo.text = "确认完成"
                        butTwo.visibility = View.VISIBLE
                    }
                    3 -> {
                        tvStatus.text = "取消中"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.text = "已取消"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    6 -> {
                        tvStatus.text = "已完成"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    7 -> {
                        tvStatus.text = "验收不通过"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    else -> {
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                }
            }else{
                when ( item.status) {
                    1 -> {
                        tvStatus.text = "已报名"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.visibility = View.GONE
                    }
                    2 -> {
                        tvStatus.text = "进行中"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.text = "确认完成"
                        butTwo.visibility = View.VISIBLE
                    }
                    5 -> {
                        // Users who did not publish the task see only the label and the review
                        // countdown in this status, with no action buttons.
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        tvStatus.text = "待验收"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                    }
                    3 -> {
                        tvStatus.text = "取消中"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.text = "已取消"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    6 -> {
                        tvStatus.text = "已完成"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    7 -> {
                        tvStatus.text = "验收不通过"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    else -> {
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                }
            }
        }else{
            //服务是显示这个
            //任务 LinearLayout是否显示
            llTask.visibility = View.GONE
            // Service rows reuse the same views with the service panel; the countdown again starts
            // hidden, and only review status 6 can show it.
            llServe.visibility = View.VISIBLE
            // 数量是否显示
            tvNumber.visibility = View.VISIBLE
            // 时间是否显示
            mCvCountdownView.visibility = View.GONE
            // 任务信息
            if (!StringUtils.isEmpty(item.image)) {
                GlideUtil.displayRound(item.image, img)
                img.visibility = View.VISIBLE
            } else {
                // When a service has no image, the fallback is the provider's avatar rather than
                // the publisher's.
                if(!StringUtils.isEmpty(item.providerAvatar)){
                    GlideUtil.displayRound(item.providerAvatar, img)
                    img.visibility = View.VISIBLE
                }else{
                    img.visibility = View.GONE
                }
            }
            tvName.text = "￥" + item.unitPrice
            tvContent.text = item.description
            tvNumber.text = "×"+item.unfulfilledShares
            // A count above zero, for example 3, shows "×3". Zero, a negative count or any
            // exception thrown by toInt hides the count instead.
            try {
                if (item.unfulfilledShares.toInt() > 0) {
                    tvNumber.text = "×"+item.unfulfilledShares
                    tvNumber.visibility = View.VISIBLE
                } else {
                    tvNumber.visibility = View.GONE
                }
            }catch (e:Exception){
                tvNumber.visibility = View.GONE
            }
            //进行中的任务数量
            if (item.progressShares == 0) {
                // Zero hides the badge; any other value, for example 2, shows "2份进行中" until a
                // status branch below hides it.
                tvOngoing.visibility = View.GONE
            }else{
                tvOngoing.text = "${item.progressShares}份进行中"
                tvOngoing.visibility = View.VISIBLE
            }
            //如果登录的id和服务提供人的id一致就是我发布的服务
            if(item.providerId == UserUtil.getUserId()){
                // Service codes mean different things from task codes. Here 2 is not started, 5 is
                // in progress, 6 is under review, 3 is completed, 4 is cancelled and 7 is
                // cancelling. The provider gets a cancel button for 2, cancel plus confirm for 5,
                // and no buttons during review.
                when ( item.status) {
                    2 -> {
                        tvStatus.text = "未开始"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.visibility = View.GONE
                    }
                    5 -> {
                        tvStatus.text = "进行中"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.visibility = View.GONE
                        butTwo.text = "确认完成"
                        butTwo.visibility = View.VISIBLE
                    }
                    6 -> {
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        tvStatus.text = "验收中"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                    }
                    3 -> {
                        tvStatus.text = "已完成"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.text = "已取消"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    7 -> {
                        tvStatus.text = "取消中"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    else -> {
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                }
            }else{
                // Other users get cancel plus start for 2 and cancel plus confirm for 5. During
                // review (6) they also get cancel plus confirm, next to the countdown.
                when (item.status) {
                    2 -> {
                        tvStatus.text = "未开始"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.text = "开始进行"
                        butTwo.visibility = View.VISIBLE
                    }
                    5  -> {
                        tvStatus.text = "进行中"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.text = "确认完成"
                        butTwo.visibility = View.VISIBLE
                    }
                    6 -> {
                        if (item.remainingReviewHours != null) {
                            tvOngoing.visibility = View.GONE
                            setTime(item.remainingReviewHours, mCvCountdownView)
                        }
                        tvStatus.text = "待验收"
                        butOne.text = "取消"
                        butOne.visibility = View.VISIBLE
                        butTwo.text = "确认完成"
                        butTwo.visibility = View.VISIBLE
                    }
                    3 -> {
                        tvStatus.text = "已完成"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    4 -> {
                        tvStatus.text = "已取消"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    7 -> {
                        tvStatus.text = "取消中"
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                    else -> {
                        butOne.visibility = View.GONE
                        butTwo.visibility = View.GONE
                        tvOngoing.visibility = View.GONE
                    }
                }
            }
        }
    }

    /**
     * Starts the acceptance countdown from a number of hours. For example, "2" becomes 2 ×
     * 3600 × 1000 = 7,200,000 ms. A value of zero or less hides the countdown.
     */
    fun setTime(remainingReviewHours: String, mCvCountdownView: CountdownView) {
        // Fractional text such as "1.5" is accepted; empty or non-numeric text counts as zero.
        val time = ((remainingReviewHours.toDoubleOrNull() ?: 0.0) * 3600 * 1000).toLong()
        // start is called on every bind, so a rebound row's timer starts again from the hours the
        // item carries.
        if (time > 0) {
            mCvCountdownView.start(time)
            mCvCountdownView.visibility = View.VISIBLE
        } else {
            mCvCountdownView.visibility = View.GONE
        }
    }
}
