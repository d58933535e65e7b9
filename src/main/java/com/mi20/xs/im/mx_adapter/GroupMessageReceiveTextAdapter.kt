/*
 * Works like the voice row without the duration and badge: onBindViewHolder fills the
 * received-text layout for each message, taking any missing avatar or nickname from the static
 * GroupChatActivity.userMap.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.im.GroupChatActivity
import com.mi20.xs.util.GlideUtil

/**
 * Binds received text messages in a group chat: sender avatar and nickname (from the message, else
 * from GroupChatActivity.userMap) and the text; tapping a row passes its message to callback.
 */
class GroupMessageReceiveTextAdapter(private val mConversationUser: UserEntity?, val callback: (Message) -> Unit) :
    ItemViewDelegate<Message, GroupMessageReceiveTextAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder = ItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_group_recive_text, parent, false)
    )

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        val sender = GroupChatActivity.userMap[item.fromUserId]
        // An empty avatar string counts as missing; when neither source has an avatar, nothing is
        // loaded into ivAvatar.
        val avatar = if (item.fromUserAvatar.isNullOrEmpty()) sender?.avatar else item.fromUserAvatar
        if (avatar != null) {
            GlideUtil.displayRoundUrl(avatar, holder.ivAvatar, R.drawable.shape_white)
        }
        // The nickname falls back to the map entry and then to an empty string, so tvName is never
        // set to null.
        holder.tvName.text = if (item.fromUserNickName.isNullOrEmpty()) sender?.nickname ?: "" else item.fromUserNickName
        holder.tvMessage.text = item.content
        // Replaced on every bind so that a recycled row passes the message it currently shows.
        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvMessage: TextView by lazy { itemView.findViewById(R.id.tvMessage) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
    }
}
