/*
 * Binds an outgoing voice message row. It shows the duration as text and widens the bubble through
 * its left padding as the duration grows. A right-side voice icon is attached as a compound
 * drawable. Taps go to the constructor callback, and an error icon reflects send failure.
 */
package com.mi20.xs.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * 发出语音消息
 */
class ChatSendSoundAdapter(val callback: (msg: ChatBean) -> Unit) : ItemViewDelegate<ChatBean, ChatSendSoundAdapter.ItemHolder>() {

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
        val ivError by lazy { itemView.findViewById<ImageView>(R.id.ivError) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_send_sound, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val data = item.message
        //display data
        GlideUtil.displayRoundUrl(data.faceUrl, holder.ivAvatar, R.drawable.shape_white)
        val duration = data.soundElem.duration
        holder.tvMessage.text = duration.toString() + "″"
        val padding: Int = DisplayUtil.dip2px(10f)
        var leftPadding: Int
        // The bubble grows by 2dp per second up to 10 seconds, then by 1dp per second after that.
        // For example, 5 s gives 10+10 = 20dp, 10 s gives 10+20 = 30dp, and 25 s gives 30+15 =
        // 45dp, so the two branches meet at 30dp.
        leftPadding = if (duration > 10) {
            DisplayUtil.dip2px(30f) + DisplayUtil.dip2px((duration - 10) * 1f)
        } else {
            padding + DisplayUtil.dip2px(duration * 2f)
        }
        holder.tvMessage.setPadding(leftPadding, padding, padding, padding)

        val drawable = ContextCompat.getDrawable(holder.tvMessage.context, R.drawable.ic_chat_voice_right)!!
        // setCompoundDrawables uses the drawable's existing bounds, so they are set to its
        // intrinsic minimum size first; without this the icon would not appear.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.tvMessage.setCompoundDrawables(null, null, drawable, null)
        holder.tvMessage.compoundDrawablePadding = DisplayUtil.dip2px(6f)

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
