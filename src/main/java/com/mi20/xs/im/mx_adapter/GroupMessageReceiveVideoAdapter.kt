/*
 * Renders an incoming group-chat video message as one RecyclerView row for the multitype delegate
 * system. onBindViewHolder fills the row from a Message. The sender's avatar and name come from
 * the message when present, and otherwise from GroupChatActivity.userMap keyed by fromUserId. The
 * thumbnail and the duration label are both derived from the message content string, and a tap
 * anywhere on the row hands the Message to the constructor's callback.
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
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.MessageUtils
import com.mi20.xs.widget.CircularProgressView

class GroupMessageReceiveVideoAdapter(private val mConversationUser: UserEntity?, val callback: (Message) -> Unit) :
    ItemViewDelegate<Message, GroupMessageReceiveVideoAdapter.ItemHolder>() {
    /**
     * Each lookup is lazy, so findViewById runs once on first access and the result is reused by
     * every later bind of this recycled holder.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val ivMessage: ImageView by lazy { itemView.findViewById(R.id.ivMessage) }
        val btPlay: ImageView by lazy {
            itemView.findViewById(R.id.btPlay)
        }

        val pb: CircularProgressView by lazy {
            itemView.findViewById(R.id.pb)
        }
        val tvDuration: TextView by lazy {
            itemView.findViewById(R.id.tv_duration)
        }
        val tvUserName: TextView by lazy {
            itemView.findViewById(R.id.tvUserName)
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_group_chat_recive_video, parent, false)
        return ItemHolder(view)
    }


    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        val avatar = item.fromUserAvatar
        // The message's own avatar wins. The user map is only a fallback, and if the sender is
        // missing there too, the avatar view is left untouched.
        if (avatar.isNullOrEmpty()) {
            GroupChatActivity.userMap.get(item.fromUserId)?.let {
                GlideUtil.displayRoundUrl(it.avatar, holder.ivAvatar, R.drawable.shape_white)
            }
        } else {
            GlideUtil.displayRoundUrl(item.fromUserAvatar, holder.ivAvatar, R.drawable.shape_white)
        }
        LogManager.d("receiveVideo -- ${item.content}")
        if (item.content.length > 0) {
            // The video thumbnail shares the video's path with a .jpg extension
            val videoLastIndex = item.content.lastIndexOf(".")
            // Content with no dot has no extension to swap, so no thumbnail is requested. For
            // example, "/v/clip.mp4" loads "/v/clip.jpg".
            if (videoLastIndex >= 0) {
                GlideUtil.displayRoundUrlAdjust(
                    item.content.substring(0, videoLastIndex) + ".jpg",
                    holder.ivMessage
                )
            }
        }
        // Holders are recycled, so without this reset a row whose content yields no duration would
        // show the previous message's duration.
        holder.tvDuration.text=""
        MessageUtils.extractDuration(item.content)?.toInt()?.let {
            holder.tvDuration.text=MessageUtils.formatSecondsToVideoTime(it)
        }
        if (item.fromUserNickName.isNullOrEmpty()){
            GroupChatActivity.userMap.get(item.fromUserId)?.let {
                holder.tvUserName.text=it.nickname
            }
        }else{
            holder.tvUserName.text=item.fromUserNickName
        }
        // Forced on every bind so that play and progress state left by an earlier use of this
        // holder never carries over.
        holder.btPlay.visibility = View.VISIBLE
        holder.pb.visibility = View.GONE
        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

}
