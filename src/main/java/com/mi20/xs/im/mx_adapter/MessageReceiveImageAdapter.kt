/*
 * Draws one incoming image message row in a MultiType RecyclerView list. onCreateViewHolder
 * inflates the row layout, and onBindViewHolder loads the picture through GlideUtil and passes row
 * clicks to the callback. Every row this delegate binds shows the avatar of the single
 * conversation user given to the constructor.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.util.GlideUtil
import java.io.File

class MessageReceiveImageAdapter(private val mConversationUser: UserEntity?, val callback: (Message) -> Unit) :
    ItemViewDelegate<Message, MessageReceiveImageAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_image, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        GlideUtil.displayRoundUrl(mConversationUser?.avatarUrl, holder.ivAvatar, R.drawable.shape_white)

        //若原始图片存在，且本地有保存，则优先使用原始图片
        if (!item.isReceive && item.originImagePath != null && File(item.originImagePath!!).exists()) {
            // Taken only when the message is not flagged as received, has a local path, and that
            // file is present on disk.
            GlideUtil.displayRoundUrlAdjust(item.originImagePath!!, holder.ivMessage)
        } else {
            // Otherwise the message content is passed to Glide as the image source.
            GlideUtil.displayRoundUrlAdjust(item.content, holder.ivMessage)
        }

        holder.itemView.setOnClickListener { v -> callback.invoke(item) }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookup runs once, on first access, and is cached for the life of the holder.
         */
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivMessage by lazy { itemView.findViewById<ImageView>(R.id.ivMessage) }

    }
}
