/*
 * Binds an incoming video message row in a multitype RecyclerView list. It loads the sender
 * avatar, requests the video snapshot URL asynchronously, and switches between a play button and a
 * circular progress view based on the item's receive state. Tapping the row passes the whole
 * ChatBean to the constructor callback.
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
import com.mi20.xs.widget.CircularProgressView
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * 视频消息
 */
class ChatReceiveVideoAdapter(val callback: (msg: ChatBean) -> Unit) : ItemViewDelegate<ChatBean, ChatReceiveVideoAdapter.ItemHolder>() {

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivMessage by lazy { itemView.findViewById<ImageView>(R.id.ivMessage) }
        val btPlay by lazy { itemView.findViewById<ImageView>(R.id.btPlay) }
        val pb by lazy { itemView.findViewById<CircularProgressView>(R.id.pb) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_video, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val data = item.message
        //display data
        GlideUtil.displayRoundUrl(data.faceUrl, holder.ivAvatar, R.drawable.shape_white)

        // The message is stored as a view tag so the asynchronous snapshot callback can tell
        // whether this holder has since been rebound to another message.
        holder.itemView.setTag(R.id.ivMessage, data)
        data.videoElem.getSnapshotUrl(object : V2TIMValueCallback<String>{
            override fun onSuccess(p0: String?) {
                // This is an identity check: if the recycled row now shows a different message,
                // the late URL is dropped rather than painting the wrong thumbnail.
                if (holder.itemView.getTag(R.id.ivMessage) !== data) return
                GlideUtil.displayIMRound(p0!!, holder.ivMessage, data.videoElem.snapshotWidth, data.videoElem.snapshotHeight)
            }

            override fun onError(p0: Int, p1: String?) {
            }

        })

        // A receiveStatus of 0 shows the play button. Any other value shows the progress ring at
        // receivePercent. Both views are set on every bind to clear the state a recycled row
        // carried.
        if (item.receiveStatus == 0) {
            holder.btPlay.visibility = View.VISIBLE
            holder.pb.visibility = View.GONE
        } else {
            holder.btPlay.visibility = View.GONE
            holder.pb.visibility = View.VISIBLE
            holder.pb.setProgress(item.receivePercent)
        }

        //callback
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }

    }
}
