/*
 * Binds one task listing: the publisher's avatar, sex icon and name, the unit price with its
 * billing unit, the payment status, an optional balance, and which of two scene panels apply. Each
 * coded field on TaskBean.ListBean is turned into a label or visibility by its own small when
 * block.
 */
package com.mi20.xs.rw.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import cn.weldalia.www.shapeview.ShapeLinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.rw.bean.TaskBean
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.GlideUtil

class TaskAdapter : BaseQuickAdapter<TaskBean.ListBean, BaseViewHolder>(R.layout.item_task) {
    override fun convert(holder: BaseViewHolder, item: TaskBean.ListBean) {
        val imgAvatar = holder.getView<ImageView>(R.id.imgAvatar)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val imgSex = holder.getView<ImageView>(R.id.imgSex)
        val llOne = holder.getView<ShapeLinearLayout>(R.id.llOne)
        val llTwo = holder.getView<ShapeLinearLayout>(R.id.llTwo)
        val tvMoney = holder.getView<TextView>(R.id.tvMoney)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val tvPayStatus = holder.getView<TextView>(R.id.tvPayStatus)
        val tvYu = holder.getView<TextView>(R.id.tvYu)
        GlideUtil.displayCircleUrl(item.publisherAvatar, imgAvatar)
        // Only publisherSex 1 picks the male icon; any other value picks the female icon.
        imgSex.setImageResource(if (item.publisherSex == 1) R.mipmap.ic_man else R.mipmap.ic_woman)
        tvName.text = item.publisherName
        // A null unitPrice is passed to DecimalUtils.getNoCarry as null, so the !! conversion runs
        // only when a price is present; the yuan unit is appended to the result.
        tvMoney.text =
            DecimalUtils.getNoCarry(if (item.unitPrice == null) null else item.unitPrice!!.toDouble()) + "元"
        run {
            // Codes 1, 8 and 7 get the unpaid, closed and cancelled labels; every other code,
            // including unknown ones, shows fully paid.
            when (item.status) {
                1 -> tvPayStatus.text = "未支付"
                8 -> tvPayStatus.text = "已关闭"
                7 -> tvPayStatus.text = "已取消"
                else -> tvPayStatus.text = "已全额支付"
            }
        }
        if (item.showBalance) {
            tvYu.text = "余额" + item.publisherTotalBalance.toString()
            tvYu.visibility = View.VISIBLE
        } else {
            tvYu.visibility = View.GONE
        }
        run {
            // amountType 1, 2 and 3 give the fixed, hourly and daily suffixes; other values set
            // nothing here.
            when (item.amountType) {
                1 -> tvTime.text = "/固"
                2 -> tvTime.text = "/时"
                3 -> tvTime.text = "/天"
            }
        }
        run {
            // "online" shows only llOne, "offline" only llTwo, and "online_offline" both; any
            // other sceneType leaves both panels as they were.
            when (item.sceneType) {
                "online" -> {
                    llOne.visibility = View.VISIBLE
                    llTwo.visibility = View.GONE
                }
                "offline" -> {
                    llOne.visibility = View.GONE
                    llTwo.visibility = View.VISIBLE
                }
                "online_offline" -> {
                    llOne.visibility = View.VISIBLE
                    llTwo.visibility = View.VISIBLE
                }
            }
        }
        tvContent.text = item.description
    }
}
