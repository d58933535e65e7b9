/*
 * MultiType item delegate that binds received image messages in a group chat. Each row shows the
 * sender's avatar, the image and the sender's nickname, and a tap hands the whole Message to
 * callback. The avatar and name come from the message itself when present. Otherwise they are
 * looked up in GroupChatActivity.userMap by fromUserId. If neither source exists, that view is not
 * touched during the bind.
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

import java.io.File

class GroupMessageReceiveImageAdapter(
    private val mConversationUser: UserEntity?,
    val callback: (Message) -> Unit
) : ItemViewDelegate<Message, GroupMessageReceiveImageAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder = ItemHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_group_chat_recive_image, parent, false)
    )

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        val groupAvatar = item.fromUserAvatar
        // A null or empty fromUserAvatar falls back to the userMap entry. With no entry, nothing
        // is loaded into ivAvatar.
        if (groupAvatar.isNullOrEmpty()) {
            val userInfo = GroupChatActivity.userMap[item.fromUserId]
            if (userInfo != null) {
                GlideUtil.displayRoundUrl(userInfo.avatar, holder.ivAvatar, R.drawable.shape_white)
            }
        } else {
            GlideUtil.displayRoundUrl(groupAvatar, holder.ivAvatar, R.drawable.shape_white)
        }
        val path = item.originImagePath
        // The local file is used only when the message is not received and originImagePath is
        // non-empty and exists on disk. Otherwise content is the image source, so a received
        // message always uses content even when a path is set.
        if (item.isReceive || path.isNullOrEmpty() || !File(path).exists()) {
            GlideUtil.displayRoundUrlAdjust(item.content, holder.ivMessage)
        } else {
            GlideUtil.displayRoundUrlAdjust(path, holder.ivMessage)
        }
        // The nickname follows the same fallback as the avatar: use the message field, else
        // userMap, else leave the text unchanged.
        if (item.fromUserNickName.isNullOrEmpty()) {
            val userInfo = GroupChatActivity.userMap[item.fromUserId]
            if (userInfo != null) {
                holder.tvUserName.text = userInfo.nickname
            }
        } else {
            holder.tvUserName.text = item.fromUserNickName
        }
        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once on first access and then cached for the life of the holder.
         */
        val ivAvatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivMessage: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivMessage) }
        val tvUserName: TextView by lazy { itemView.findViewById<TextView>(R.id.tvUserName) }
    }
}
