/*
 * Binds a ChatBean carrying an image message from another group member into a row with avatar,
 * nickname and a rounded thumbnail. Everything is read from item.message, and the first entry of
 * its image list supplies the URL and size passed to GlideUtil. Taps on the row go to the
 * constructor callback, while taps on the avatar open the sender's home page unless the sender is
 * the current user.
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

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil

class ChatGroupReceiveImageAdapter(val callback: (ChatBean)->Unit):
    ItemViewDelegate<ChatBean, ChatGroupReceiveImageAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_group_recive_image,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val message=item.message
        GlideUtil.displayRoundUrl(
            message.faceUrl,
            holder.ivAvatar, R.drawable.shape_white
        )
        holder.tvName.text = item.message.nickName
        // Assumes imageList has at least one entry; index 0 supplies the width, URL and height
        // used below.
        val width=message.imageElem.imageList[0].width
        LogManager.e("url:${width}")
        val url = message.imageElem.imageList[0].url
        GlideUtil.displayIMRound(
            url,
            holder.ivMessage,
            message.imageElem.imageList[0].width,
            message.imageElem.imageList[0].height
        )
        // Listeners are reassigned on every bind so a recycled holder reports the item it
        // currently shows.
        holder.itemView.setOnClickListener {
            callback(item)
        }
        holder.ivAvatar.setOnClickListener {
            // TextUtils.equals treats two nulls as equal, so a match, including both ids being
            // null, suppresses navigation.
            if (!TextUtils.equals(
                    message.userID,
                    UserUtil.getUserId()
                )
            ) UserHomeActivity.start(holder.itemView.context as Activity, message.sender)
        }
    }

    class ItemHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val ivAvatar : ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val ivMessage : ImageView by lazy { itemView.findViewById(R.id.ivMessage) }
        val tvName : TextView by lazy { itemView.findViewById(R.id.tvName) }
    }

}
