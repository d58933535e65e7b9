/*
 * Renders an outgoing text chat message as a MultiType item for ChatBean entries. Binding logs and
 * loads the sender avatar from the message's face URL, shows the text element, sends taps to the
 * constructor callback, and toggles an error icon from two separate fields: the bean's own
 * sendStatus and the SDK message status.
 */
package com.mi20.xs.im.adapter

import android.content.Context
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
import com.mi20.xs.util.GlideUtil
import com.tencent.imsdk.v2.V2TIMMessage

class ChatSendTextAdapter(val callback: (ChatBean) -> Unit) :
    ItemViewDelegate<ChatBean, ChatSendTextAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_send_text, parent, false)
        )
    }

    /**
     * This runs on every rebind, so the click listener and error visibility are reassigned each
     * time and a recycled row carries no state from its previous message.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val v2Msg: V2TIMMessage = item.message
        LogManager.d("ChatSend faceUrl:" + v2Msg.faceUrl)
        GlideUtil.displayRoundUrl(v2Msg.faceUrl, holder.ivAvatar, R.drawable.shape_white)
        holder.tvMessage.text = v2Msg.textElem.text
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
        // Both checks must pass to hide the icon: sendStatus 0 with message status 2 hides it,
        // while sendStatus 0 with status 3, or any nonzero sendStatus, shows it.
        if (item.sendStatus == 0 && item.message.status != 3) {
            holder.ivError.visibility = View.GONE
        } else {
            holder.ivError.visibility = View.VISIBLE
        }
    }

    /**
     * Each view is found once on first access and then cached by lazy for the holder's lifetime.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
        val ivError by lazy { itemView.findViewById<ImageView>(R.id.ivError) }
    }
}
