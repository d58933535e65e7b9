/*
 * Binds each income record to a row of item_income_details. convert looks up the row's six views
 * and maps settlementType to a task or service income, refund or payment label, with the amount
 * followed by yuan. It then loads the avatar as a circle through GlideUtil, sets the nickname, and
 * writes the settlement and withdrawal time lines only when those strings are present.
 */
package com.mi20.xs.mine.setting.wallet.adapter

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.mine.setting.wallet.bean.IncomeDetailsBean
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.StringUtils

class IncomeDetailsAdapter : BaseQuickAdapter<IncomeDetailsBean.ListBean, BaseViewHolder>(
    R.layout.item_income_details
) {
    override fun convert(holder: BaseViewHolder, item: IncomeDetailsBean.ListBean) {
        val tvType = holder.getView<TextView>(R.id.tvType)
        val tvMoney = holder.getView<TextView>(R.id.tvMoney)
        val imgAvatar = holder.getView<ImageView>(R.id.imgAvatar)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val tvWithdrawTime = holder.getView<TextView>(R.id.tvWithdrawTime)
        // Codes 1, 3 and 5 read task income, task refund and task payment; 2, 4 and 6 are the
        // service equivalents. Every branch prints settlementAmount unchanged, so "12.50" shows as
        // "12.50元". Any other code leaves both views untouched.
        when(item.settlementType){
            1->{
                tvType.text = "任务收益"
                tvMoney.text = item.settlementAmount+"元"
            }
            2->{
                tvType.text = "服务收益"
                tvMoney.text = item.settlementAmount+"元"
            }
            3->{
                tvType.text = "任务退款"
                tvMoney.text = item.settlementAmount+"元"
            }
            4->{
                tvType.text = "服务退款"
                tvMoney.text = item.settlementAmount+"元"
            }
            5->{
                tvType.text = "任务支付"
                tvMoney.text = item.settlementAmount+"元"
            }
            6->{
                tvType.text = "服务支付"
                tvMoney.text = item.settlementAmount+"元"
            }
        }
        GlideUtil.displayCircleUrl(item.avatar, imgAvatar)
        tvName.text = item.nickname
        // Each empty time is set to blank text rather than skipped, so a reused row never keeps
        // another record's time.
        if (!StringUtils.isEmpty(item.settlementTime)) {
            tvTime.text = "结算时间："+item.settlementTime
        }else{
            tvTime.text = ""
        }

        if (!StringUtils.isEmpty(item.withdrawTime)) {
            tvWithdrawTime.text = "提现时间："+item.withdrawTime
        }else{
            tvWithdrawTime.text = ""
        }
    }
}
