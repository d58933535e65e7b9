/*
 * Renders an outgoing video chat message as a MultiType item for ChatBean entries. Binding shows
 * the avatar and asks the SDK asynchronously for the video snapshot URL, which is then drawn at
 * the snapshot's width and height. It also sends taps to the constructor callback and shows an
 * error icon from the bean's sendStatus and the message status. The holder's root view is tagged
 * with the bound message so a late snapshot result can be matched to the row that asked for it.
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
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

class ChatSendVideoAdapter(val callback: (ChatBean) -> Unit) :
    ItemViewDelegate<ChatBean, ChatSendVideoAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_send_video, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val v2Msg: V2TIMMessage = item.message
        GlideUtil.displayRoundUrl(v2Msg.faceUrl, holder.ivAvatar, R.drawable.shape_white)
        // The tag is keyed by the ivMessage id, and onSuccess compares against it to detect a row
        // that has been recycled.
        holder.itemView.setTag(R.id.ivMessage, v2Msg)
        v2Msg.videoElem.getSnapshotUrl(object : V2TIMValueCallback<String> {
            override fun onSuccess(t: String?) {
                // This is a reference comparison. If the holder was rebound to another message
                // before this callback arrived, the stale URL is dropped so it cannot overwrite
                // the newer row's image.
                if (holder.itemView.getTag(R.id.ivMessage) !== v2Msg) return
                // A null URL draws nothing.
                t?.let {
                    GlideUtil.displayIMRound(
                        t,
                        holder.ivMessage,
                        v2Msg.videoElem.snapshotWidth,
                        v2Msg.videoElem.snapshotHeight
                    )
                }
            }

            // On failure no snapshot is drawn.
            override fun onError(code: Int, desc: String?) {
            }

        })
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
        // The icon shows when sendStatus is nonzero or the message status is 3. It is hidden only
        // when both checks pass.
        if (item.sendStatus != 0 || item.message.status == 3) {
            holder.ivError.visibility = View.VISIBLE
        } else {
            holder.ivError.visibility = View.GONE
        }
    }

    /**
     * Views are looked up once on first access and then cached.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivMessage by lazy { itemView.findViewById<ImageView>(R.id.ivMessage) }
        val ivError by lazy { itemView.findViewById<ImageView>(R.id.ivError) }
    }
}
