/*
 * Binds a ChatBean carrying a voice message from another group member into a row with avatar,
 * nickname, an unread badge and a duration bubble whose width scales with clip length.
 * onBindViewHolder reads everything from item.message, sizes the bubble through its right padding,
 * attaches the left-facing voice icon and wires two listeners. The row forwards the item to the
 * constructor callback, and the avatar opens the sender's home page unless the sender is the
 * current user.
 */
package com.mi20.xs.im.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil
import com.tencent.imsdk.v2.V2TIMMessage

class ChatGroupReceiveSoundAdapter(val callback: (ChatBean) -> Unit) :
    ItemViewDelegate<ChatBean, ChatGroupReceiveSoundAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_group_recive_sound,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val message: V2TIMMessage = item.message
        GlideUtil.displayRoundUrl(
            message.faceUrl,
            holder.ivAvatar, R.drawable.shape_white
        )
        holder.tvMessage.text = "%s″".format(message.soundElem.duration)
        holder.tvName.text = item.message.nickName
        // Visibility is set only during binding, so the badge stays visible until the row is
        // rebound after the read flag changes.
        if (message.isRead)
            holder.tvBadge.visibility = View.GONE
        else holder.tvBadge.visibility = View.VISIBLE

        val duration = message.soundElem.duration
        holder.tvMessage.text = "%s″".format(duration)
        val padding = DisplayUtil.dip2px(10f)
        // right padding grows with the sound's duration
        val rightPaddingBase = if (duration > 10) DisplayUtil.dip2px(30f) else padding
        // A 5-second clip gives a 10 dp base plus 10 dp extra, which is 20 dp; a 25-second clip
        // gives a 30 dp base plus 15 dp extra, which is 45 dp; at exactly 10 seconds the total is
        // 10 + 20 = 30 dp, which is where the longer branch starts, so the width grows without a
        // jump.
        val rightPaddingExtra = DisplayUtil.dip2px((if (duration > 10) (duration - 10).toFloat() else (duration * 2).toFloat()))
        holder.tvMessage.setPadding(padding, padding, rightPaddingBase + rightPaddingExtra, padding)
        val voiceIcon = ContextCompat.getDrawable(holder.tvMessage.context, R.drawable.ic_chat_voice_left)!!
        // setCompoundDrawables draws nothing without explicit bounds, so the icon is sized to its
        // minimum dimensions before it is placed left of the text.
        voiceIcon.setBounds(0, 0, voiceIcon.minimumWidth, voiceIcon.minimumHeight)
        holder.tvMessage.setCompoundDrawables(voiceIcon, null, null, null)
        holder.tvMessage.compoundDrawablePadding = DisplayUtil.dip2px(6f)

        holder.itemView.setOnClickListener {
            callback(item)
        }
        holder.ivAvatar.setOnClickListener {
            if (!TextUtils.equals(
                    message.userID,
                    UserUtil.userId
                )
            ) UserHomeActivity.start(holder.itemView.context as Activity, message.sender)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvMessage: TextView by lazy { itemView.findViewById(R.id.tvMessage) }
        val tvBadge: TextView by lazy { itemView.findViewById(R.id.tvBadge) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
    }

}
