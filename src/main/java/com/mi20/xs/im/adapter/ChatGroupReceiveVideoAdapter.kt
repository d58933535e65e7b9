/*
 * Shows a received group video message with avatar, nickname, a rounded snapshot thumbnail, and
 * either a play button or a circular progress indicator. The snapshot URL comes from the IM SDK in
 * a callback that can fire after the holder has been reused for another message. For that reason
 * bind tags the row with its current message, and the callback checks the tag before drawing.
 * Avatar and row taps behave as in the text adapter: they open the sender's home page or pass the
 * item to the callback.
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
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.widget.CircularProgressView
import com.tencent.imsdk.v2.V2TIMValueCallback

class ChatGroupReceiveVideoAdapter(val callback: (ChatBean) -> Unit) :
    ItemViewDelegate<ChatBean, ChatGroupReceiveVideoAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_group_recive_video,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val msg = item.message
        GlideUtil.displayRoundUrl(msg.faceUrl, holder.ivAvatar, R.drawable.shape_white)

        holder.tvName.text = item.message.nickName
        // The tag, keyed by R.id.ivMessage, records which message this holder shows now; each
        // later bind overwrites it.
        holder.itemView.setTag(R.id.ivMessage, msg)
        msg.videoElem.getSnapshotUrl(object : V2TIMValueCallback<String> {
            override fun onSuccess(url: String?) {
                // This is an identity check: if message A is bound, the row scrolls away and it is
                // rebound to B, A's late callback sees B's tag and returns. This keeps A's
                // thumbnail out of B's row.
                if (holder.itemView.getTag(R.id.ivMessage) !== msg) return
                GlideUtil.displayIMRound(
                    url!!,
                    holder.ivMessage,
                    msg.videoElem.snapshotWidth,
                    msg.videoElem.snapshotHeight
                )
            }

            // Errors are ignored, so ivMessage is left as it was.
            override fun onError(code: Int, desc: String?) {
            }
        })

        // A receiveStatus of 0 shows the play button, and any other value shows the progress
        // indicator. For example, status 1 with receivePercent 40 hides btPlay and shows pb at 40.
        // Both views are set in each branch so a reused holder keeps none of its old state.
        if (item.receiveStatus == 0) {
            holder.btPlay.visibility = View.VISIBLE
            holder.pb.visibility = View.GONE
        } else {
            holder.btPlay.visibility = View.GONE
            holder.pb.visibility = View.VISIBLE
            holder.pb.progress = item.receivePercent
        }


        holder.ivAvatar.setOnClickListener {
            if (!TextUtils.equals(msg.userID, UserUtil.userId))
                UserHomeActivity.start(holder.itemView.context as Activity, msg.sender)
        }
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val ivMessage by lazy { itemView.findViewById<ImageView>(R.id.ivMessage) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val btPlay by lazy { itemView.findViewById<ImageView>(R.id.btPlay) }
        val pb by lazy { itemView.findViewById<CircularProgressView>(R.id.pb) }
    }
}
