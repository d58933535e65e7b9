/*
 * Draws one incoming voice message row in a MultiType RecyclerView list. The bubble's length grows
 * with the clip duration, which MessageUtils pulls out of the message content. An unread badge
 * shows until the message is marked read. Row clicks go to the callback, which handles playback or
 * any other action outside this delegate.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.MessageUtils

class MessageReceiveSoundAdapter(private val mConversationUser: UserEntity?, val callback: (Message) -> Unit) :
    ItemViewDelegate<Message, MessageReceiveSoundAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_sound, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        GlideUtil.displayRoundUrl(mConversationUser?.avatarUrl, holder.ivAvatar, R.drawable.shape_white)

        val duration = MessageUtils.extractDuration(item.content)
        // A null or non-positive duration sets no text or padding here, so the bubble keeps the
        // text and padding it already had.
        if (duration != null && duration > 0) {
            holder.tvMessage.text = "${duration}″"
            //设置长度
            val padding = DisplayUtil.dip2px(10f)
            val rightPadding: Int
            if (duration > 10) {
                // Above 10 seconds, the right padding is 30dp plus 1dp per extra second. For
                // example, a 25s clip gives dip2px(30) + dip2px(15).
                rightPadding = DisplayUtil.dip2px((if (duration > 10) 30f else 0f)) + DisplayUtil.dip2px((duration - 10) * 1f)
            } else {
                // At 10 seconds or less, the right padding is the 10dp base plus 2dp per second.
                // For example, a 4s clip gives dip2px(10) + dip2px(8). A 10s clip reaches 30dp,
                // which matches the start of the longer-clip formula.
                rightPadding = padding + DisplayUtil.dip2px((if (duration > 10) 0f else duration * 2f))
            }
            holder.tvMessage.setPadding(padding, padding, rightPadding, padding)
        }

        val voiceIcon =
            ContextCompat.getDrawable(holder.tvMessage.context, R.drawable.ic_chat_voice_left)!!
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // from its minimum size.
        voiceIcon.setBounds(0, 0, voiceIcon.minimumWidth, voiceIcon.minimumHeight)
        holder.tvMessage.setCompoundDrawables(voiceIcon, null, null, null)
        holder.tvMessage.compoundDrawablePadding = DisplayUtil.dip2px(6f)

        // Any contentRead value other than 1 counts as unread and shows the badge.
        holder.tvBadge.visibility = if (item.contentRead == 1) View.GONE else View.VISIBLE

        holder.itemView.setOnClickListener { v -> callback.invoke(item) }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
        val tvBadge by lazy { itemView.findViewById<TextView>(R.id.tvBadge) }
    }
}
