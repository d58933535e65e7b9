/*
 * Binds one task application row: the applicant's avatar, name and message, the creation time as
 * text from DateUtil.getTimeText, and the publisher's avatar in the reply area. The reply area
 * shows either the item's image or its description text, never both. Both visibilities are set on
 * every bind, so a reused holder drops the other view.
 */
package com.mi20.xs.rw.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.mi20.xs.R
import com.mi20.xs.rw.bean.TaskApplysBean
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.StringUtils

class OveraAllAdapter() :
    BaseQuickAdapter<TaskApplysBean, BaseViewHolder>(R.layout.item_overall) {
    override fun convert(holder: BaseViewHolder, item: TaskApplysBean) {
        val ivAvatar = holder.getView<ImageView>(R.id.ivAvatar)
        val tvName = holder.getView<TextView>(R.id.tvName)
        val tvContent = holder.getView<TextView>(R.id.tvContent)
        val tvTime = holder.getView<TextView>(R.id.tvTime)
        val ivReplyHead = holder.getView<ImageView>(R.id.iv_reply_head)
        val tvDiaryText = holder.getView<TextView>(R.id.tvDiaryText)
        val ivImage = holder.getView<ImageView>(R.id.ivImage)
        // A missing avatar shows the gray placeholder and replaces any earlier load.
        GlideUtil.displayCircleUrl(item.applicantAvatar, ivAvatar)
        tvName.text = item.applicantName
        tvContent.text = item.applyMessage
        tvTime.text = DateUtil.getTimeText(item.createdAt)
        GlideUtil.displayCircleUrl(item.publisherAvatar, ivReplyHead)
        // An image that is null or empty falls to the text branch, where a null description
        // becomes an empty string so that earlier text is cleared.
        if (item.image != null && !StringUtils.isEmpty(item.image)) {
            GlideUtil.displayUrl(item.image, ivImage)
            ivImage.visibility = View.VISIBLE
            tvDiaryText.visibility = View.GONE
        } else {
            tvDiaryText.text = if (item.description == null) "" else item.description
            ivImage.visibility = View.GONE
            tvDiaryText.visibility = View.VISIBLE
        }
    }
}
