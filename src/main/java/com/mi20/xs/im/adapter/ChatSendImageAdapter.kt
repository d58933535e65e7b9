/*
 * Binds an outgoing image message row. It loads the sender avatar and the message's first image,
 * logs that image's URL, forwards taps to the constructor callback, and shows or hides an error
 * icon.
 */
package com.mi20.xs.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.GlideUtil
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 发出图片消息
 */
class ChatSendImageAdapter(val callback: (msg: ChatBean) -> Unit) : ItemViewDelegate<ChatBean, ChatSendImageAdapter.ItemHolder>() {

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivMessage by lazy { itemView.findViewById<ImageView>(R.id.ivMessage) }
        val ivError by lazy { itemView.findViewById<ImageView>(R.id.ivError) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_send_image, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val data = item.message
        //display data
        GlideUtil.displayRoundUrl(data.faceUrl, holder.ivAvatar, R.drawable.shape_white)
        LogManager.e("sendImage: ${data.imageElem.imageList[0].url}")
        // Only the first entry of imageList is used. Its width and height are passed with the URL
        // so displayIMRound can size the rounded preview.
        GlideUtil.displayIMRound(data.imageElem.imageList[0].url, holder.ivMessage, data.imageElem.imageList[0].width, data.imageElem.imageList[0].height)
        //callback
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
        //error
        if (item.sendStatus != 0 || item.message.status == V2TIMMessage.V2TIM_MSG_STATUS_SEND_FAIL) {
            holder.ivError.visibility = View.VISIBLE
        } else {
            holder.ivError.visibility = View.GONE
        }
    }
}
