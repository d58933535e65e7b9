/*
 * Shows a list of MessageDetail items as rows of one layout, each with the sender's avatar, name,
 * message text with mentions, time and a preview of the linked post or diary. Subclasses provide
 * the three click handlers, and type decides whether the reply controls appear. Rows read from
 * messageList, which setData and addData change before redrawing the whole list.
 */
package com.mi20.xs.message

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.MessageDetail
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.getTextWithAt

abstract class MessageDetailAdapter(
    var type: Int,
    var messageList: ArrayList<MessageDetail>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Every view type gets a CommentHolder, so the cast in onBindViewHolder always holds.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return CommentHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_message_detail, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageDetail = messageList[position]
        val user = messageDetail.userInfo
        (holder as CommentHolder).apply {
            // INVISIBLE rather than GONE keeps the tag's space, so rows with and without a diary
            // keep the same layout.
            tvDiaryTag.visibility = if (messageDetail.diary != null) View.VISIBLE else View.INVISIBLE
            GlideUtil.displayCircleUrl(user.avatar, ivAvatar)
            // Preview image: video cover, else first post image, else first diary image
            val cover = messageDetail.post?.videoCover.takeIf { !it.isNullOrBlank() }
                ?: messageDetail.post?.images.takeIf { !it.isNullOrEmpty() }?.get(0).takeIf { !it.isNullOrBlank() }
                ?: messageDetail.diary?.images?.takeIf { it.isNotEmpty() }?.split(",")?.get(0)
            // Diary text replaces the image only when no cover was found and a diary exists; with
            // neither, the image view stays visible and gets a null cover.
            if (cover == null && messageDetail.diary != null) {
                tvDiaryText.text = messageDetail.diary?.content ?: ""
                tvDiaryText.visibility = View.VISIBLE
                ivImage.visibility = View.GONE
            } else {
                tvDiaryText.visibility = View.GONE
                ivImage.visibility = View.VISIBLE
                GlideUtil.displayUrl(cover, ivImage)
            }
            tvName.text = user.nickname
            tvContent.text =
                getTextWithAt(tvContent.context, messageDetail.messageContent, tvContent.textSize)
            tvTime.text = DateUtil.getTimeText(messageDetail.createdAt)
            ivAvatar.setOnClickListener { onItemAvatarClick(user.userId) }
            // Type 0 hides the reply button and head, and any other value shows both.
            if (type == 0) {
                tvReply.visibility = View.GONE
                ivReplyHead.visibility = View.GONE
            } else {
                tvReply.visibility = View.VISIBLE
                ivReplyHead.visibility = View.VISIBLE
            }
            // The reply head always shows the current user's avatar, not the sender's.
            GlideUtil.displayCircleUrl(UserUtil.getUserAvatar(), ivReplyHead)
            tvReply.setOnClickListener { onItemReplyClick(messageDetail) }
        }
        // Listeners are set again on every bind, so a recycled row acts on its current item.
        holder.itemView.setOnClickListener { onDetailItemClick(messageDetail) }
    }

    override fun getItemCount(): Int {
        return messageList.size
    }

    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivImage by lazy { itemView.findViewById<ImageView>(R.id.ivImage) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvContent by lazy { itemView.findViewById<TextView>(R.id.tvContent) }
        val tvTime by lazy { itemView.findViewById<TextView>(R.id.tvTime) }
        val tvDiaryTag by lazy { itemView.findViewById<TextView>(R.id.tvDiaryTag) }
        val tvDiaryText by lazy { itemView.findViewById<TextView>(R.id.tvDiaryText) }
        val ivReplyHead by lazy { itemView.findViewById<ImageView>(R.id.iv_reply_head) }
        val tvReply by lazy { itemView.findViewById<TextView>(R.id.tv_reply) }
    }

    /**
     * messageList is the list given to the constructor, so clearing it here also empties the
     * caller's list.
     */
    fun setData(data: List<MessageDetail>) {
        messageList.clear()
        messageList.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appends after the current items and still refreshes every row.
     */
    fun addData(data: List<MessageDetail>) {
        messageList.addAll(data)
        notifyDataSetChanged()
    }

    abstract fun onDetailItemClick(messageDetail: MessageDetail)

    abstract fun onItemAvatarClick(userId: String)

    abstract fun onItemReplyClick(messageDetail: MessageDetail)
}
