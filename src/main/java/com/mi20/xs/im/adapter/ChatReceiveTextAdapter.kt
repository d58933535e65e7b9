/*
 * Renders a received text chat message as a RecyclerView row inside a MultiType list.
 * onBindViewHolder logs the avatar URL, loads it through GlideUtil and fills the bubble with the
 * text built by getChatText. Tapping the avatar opens that user's home screen, and tapping
 * elsewhere on the row passes the ChatBean to the constructor's callback.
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
import com.mi20.xs.util.getChatText

class ChatReceiveTextAdapter(val callback: (ChatBean) -> Unit) :
        ItemViewDelegate<ChatBean, ChatReceiveTextAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_text, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder,item: ChatBean) {
        val message = item.message
        LogManager.d("ChatReceive faceUrl:${message.faceUrl}")
        GlideUtil.displayRoundUrl(message.faceUrl, holder.ivAvatar,R.drawable.shape_white)
        holder.tvMessage.text = getChatText(message)
        // The avatar has its own listener, so a tap on it opens the profile instead of reaching
        // the row callback.
        holder.ivAvatar.setOnClickListener {
            // Skips navigation when the sender is the logged-in user. The cast requires the row to
            // be inflated from an Activity context.
            if(!TextUtils.equals(message.userID,UserUtil.userId)){
                UserHomeActivity.start(holder.itemView.context as Activity,message.userID)
            }
        }
        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy {
            itemView.findViewById<ImageView>(R.id.ivAvatar)
        }

        val tvMessage by lazy {
            itemView.findViewById<TextView>(R.id.tvMessage)
        }
    }

}
