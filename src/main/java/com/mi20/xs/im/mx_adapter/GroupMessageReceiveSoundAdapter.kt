/*
 * Serves as a multitype ItemViewDelegate: onCreateViewHolder inflates the received-voice row and
 * onBindViewHolder fills it for each message, reading sender details from the static
 * GroupChatActivity.userMap. The row only mirrors the message's contentRead flag; playing the clip
 * and marking it read are left to whoever handles callback.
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
import com.mi20.xs.im.GroupChatActivity
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.MessageUtils

/**
 * Binds received voice messages in a group chat: sender avatar and nickname (from the message, else
 * from GroupChatActivity.userMap), the duration read from the file name with a bubble that widens
 * with it, and the unread badge; tapping a row passes its message to callback.
 */
class GroupMessageReceiveSoundAdapter(private val mConversationUser: UserEntity?, val callback: (Message) -> Unit) :
    ItemViewDelegate<Message, GroupMessageReceiveSoundAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder = ItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_group_recive_sound, parent, false)
    )

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        val sender = GroupChatActivity.userMap[item.fromUserId]
        val avatar = if (item.fromUserAvatar.isNullOrEmpty()) sender?.avatar else item.fromUserAvatar
        if (avatar != null) {
            GlideUtil.displayRoundUrl(avatar, holder.ivAvatar, R.drawable.shape_white)
        }
        holder.tvName.text = if (item.fromUserNickName.isNullOrEmpty()) sender?.nickname ?: "" else item.fromUserNickName

        // A content the duration cannot be read from counts as 0 seconds, which leaves the text
        // empty and the bubble at its narrowest 10dp right padding.
        val duration = MessageUtils.extractDuration(item.content) ?: 0
        holder.tvMessage.text = if (duration > 0) "${duration}″" else ""
        // Same widths as the one-to-one row: 10dp + 2dp a second up to 10 s, then 30dp + 1dp a second.
        val padding = DisplayUtil.dip2px(10f)
        // For 5 s the right padding is 10 + 10 = 20dp; for 10 s it is 30dp and for 15 s it is 30 +
        // 5 = 35dp, so the width grows without a jump at 10 s.
        val right = if (duration > 10) DisplayUtil.dip2px(30f + (duration - 10)) else padding + DisplayUtil.dip2px(duration * 2f)
        holder.tvMessage.setPadding(padding, padding, right, padding)
        val icon = ContextCompat.getDrawable(holder.tvMessage.context, R.drawable.ic_chat_voice_left)!!
        // setCompoundDrawables draws a drawable only when its bounds are set, so the bounds are
        // taken from the drawable's minimum size.
        icon.setBounds(0, 0, icon.minimumWidth, icon.minimumHeight)
        holder.tvMessage.setCompoundDrawables(icon, null, null, null)
        holder.tvMessage.compoundDrawablePadding = DisplayUtil.dip2px(6f)

        // Only contentRead == 1 hides the badge; 0 or any other value shows it.
        holder.tvBadge.visibility = if (item.contentRead == 1) View.GONE else View.VISIBLE
        // Set on every bind so that a recycled row reports the message it now shows.
        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvMessage: TextView by lazy { itemView.findViewById(R.id.tvMessage) }
        val tvBadge: TextView by lazy { itemView.findViewById(R.id.tvBadge) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
    }
}
