/*
 * Draws one incoming text message row in a MultiType RecyclerView list. Binding loads the
 * partner's avatar and sets the message text. A tap on the avatar opens that user's home page, and
 * a tap on the row goes to the callback.
 */
package com.mi20.xs.im.mx_adapter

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
import com.mi20.xs.database.entity.Message
import com.mi20.xs.database.entity.UserEntity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil

class MessageReceiveTextAdapter(private val mConversationUser: UserEntity?, val callback: (Message) -> Unit) :
    ItemViewDelegate<Message, MessageReceiveTextAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_chat_recive_text, parent, false)
        return ItemHolder(view)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        // Logs the avatar URL on every bind, including null when no conversation user was
        // supplied.
        LogManager.d("ChatReceive faceUrl:${mConversationUser?.avatarUrl}")
        GlideUtil.displayRoundUrl(mConversationUser?.avatarUrl, holder.ivAvatar, R.drawable.shape_white)
        holder.ivAvatar.setOnClickListener {
            // The conversation id is compared with the signed-in user's id, and the home page
            // opens only when they differ. The id is then used directly as the user id to open.
            if (!TextUtils.equals(item.conversationId, UserUtil.getUserId()))
                // The row's context is cast to Activity, so this delegate must be hosted in an
                // Activity, or a tap throws ClassCastException.
                UserHomeActivity.start(holder.itemView.context as Activity,item.conversationId)
        }
        holder.tvMessage.setText(item.content)
        // The row click handler is set separately from the avatar click handler set above.
        holder.itemView.setOnClickListener { v -> callback.invoke(item) }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are found lazily and cached per holder, so later binds of a recycled holder
         * skip findViewById.
         */
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
    }
}
