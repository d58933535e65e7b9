/*
 * Shows a received group chat message as a text row in a multitype RecyclerView list, with the
 * sender's round avatar, nickname and the text from getChatText. onCreateViewHolder inflates a row
 * once per holder, and onBindViewHolder fills it again on every reuse. Because holders are reused,
 * each bind sets every view state it touches. A tap on the avatar opens the sender's home page,
 * and a tap on the row hands the ChatBean to the callback given at construction.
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
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.getChatText
import com.tencent.imsdk.v2.V2TIMMessage

/**
 * The callback gets the tapped ChatBean; what it does with it is left to the code that builds this
 * adapter.
 */
class ChatGroupReceiveTextAdapter(val callback: (ChatBean) -> Unit) :
    ItemViewDelegate<ChatBean, ChatGroupReceiveTextAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_group_recive_text,
                parent, false
            )
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val msg = item.message
        GlideUtil.displayRoundUrl(msg.faceUrl, holder.ivAvatar, R.drawable.shape_white)

        holder.tvMessage.text = getChatText(msg)
        holder.tvName.text = item.message.nickName
        // 语音
        if (msg.elemType == V2TIMMessage.V2TIM_ELEM_TYPE_SOUND) {
            val drawable = ContextCompat.getDrawable(holder.tvMessage.context, R.drawable.ic_chat_voice_left)!!
            // setCompoundDrawables draws with the bounds the drawable already has, so they are set
            // to its minimum size first; without this the icon would have zero size and not
            // appear.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            holder.tvMessage.setCompoundDrawables(drawable, null, null, null)
            // The 6dp gap between icon and text is converted to pixels for the current screen.
            holder.tvMessage.setCompoundDrawablePadding(DisplayUtil.dip2px(6f))
        } else {
            // recycled holders may still carry the voice icon
            holder.tvMessage.setCompoundDrawables(null, null, null, null)
        }

        holder.ivAvatar.setOnClickListener {
            // Nothing opens when the sender is the current user; TextUtils.equals also counts two
            // null IDs as equal.
            if (!TextUtils.equals(msg.userID, UserUtil.userId))
                // The cast needs the row's context to be an Activity, or it throws
                // ClassCastException.
                UserHomeActivity.start(holder.itemView.context as Activity, msg.sender)
        }
        // Both listeners are set again on each bind so they capture this item and not one from an
        // earlier reuse.
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
    }

    /**
     * Each view is looked up once on first access and then cached for the life of the holder.
     */
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
    }
}
