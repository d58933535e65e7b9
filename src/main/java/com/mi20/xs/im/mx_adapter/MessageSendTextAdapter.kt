/*
 * Binds an outgoing text message row in a multitype RecyclerView list: onCreateViewHolder inflates
 * the row layout, then onBindViewHolder sets the current user's avatar and the message text and
 * picks a status indicator. A tap on the row passes the bound Message to callback, and a tap on
 * the error icon passes it to clickError.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.UserUtil

class MessageSendTextAdapter(val callback: (Message) -> Unit, val clickError: ((Message) -> Unit)) :
    ItemViewDelegate<Message, MessageSendTextAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_send_text, parent, false)
        return ItemHolder(inflate)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        GlideUtil.displayRoundUrl(
            UserUtil.getUserAvatar(),
            holder.ivAvatar,
            R.drawable.shape_white
        )
        holder.tvMessage.text = item.content
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
        // Hiding both indicators first clears whatever state this reused holder showed for an
        // earlier item.
        holder.ivError.visibility = View.INVISIBLE
        holder.progressBar.visibility = View.INVISIBLE
        // Status 1 older than a minute is shown with the error icon
        if (item.status == 3) {
            holder.ivError.visibility = View.VISIBLE
        } else if (item.status == 1) {
            // Age is measured from createAt; the limit is 60,000 ms.
            if (System.currentTimeMillis() - item.createAt > 1000 * 60) {
                holder.ivError.visibility = View.VISIBLE
            } else {
                holder.progressBar.visibility = View.VISIBLE
            }
        }

        // The listener is attached for every status, but an INVISIBLE icon gets no touch events,
        // so it only fires while the error icon is visible.
        holder.ivError.setOnClickListener {
            clickError.invoke(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lookup runs lazily, once per holder.
         */
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
        val ivError by lazy { itemView.findViewById<ImageView>(R.id.ivError) }
        val progressBar by lazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }
    }

}
