/*
 * Renders a received image chat message as a RecyclerView row inside a MultiType list.
 * onCreateViewHolder inflates the row layout, and onBindViewHolder loads the sender avatar and the
 * first attached image through GlideUtil. A tap anywhere on the row hands the ChatBean to the
 * callback given to the constructor.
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
import com.mi20.xs.util.GlideUtil

class ChatReceiveImageAdapter(val callback: (ChatBean) -> Unit) :
        ItemViewDelegate<ChatBean, ChatReceiveImageAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_image, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder,item: ChatBean) {
        val message = item.message
        GlideUtil.displayRoundUrl(message.faceUrl, holder.ivAvatar,R.drawable.shape_white)
        // Requires imageList to have at least one entry; the first entry alone supplies the URL
        // and the width and height passed for sizing.
        GlideUtil.displayIMRound(message.imageElem.imageList[0].url, holder.ivMessage,
                message.imageElem.imageList[0].width,
                message.imageElem.imageList[0].height
        )
        // Set again on every bind, so a recycled holder's listener reports the item it currently
        // shows.
        holder.itemView.setOnClickListener {
            callback(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up on first access and then cached for the life of the holder.
         */
        val ivAvatar by lazy {
            itemView.findViewById<ImageView>(R.id.ivAvatar)
        }

        val ivMessage by lazy {
            itemView.findViewById<ImageView>(R.id.ivMessage)
        }
    }

}
