/*
 * Binds an outgoing voice message row in a multitype RecyclerView list: onCreateViewHolder
 * inflates the row layout, then onBindViewHolder fills it with the current user's avatar, a
 * duration label, a bubble width scaled by that duration and a status indicator. A tap anywhere on
 * the row passes the bound Message to callback, and a tap on the error icon passes it to
 * clickError. The status check shows either the error icon, the progress bar or neither.
 */
package com.mi20.xs.im.mx_adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Message
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.MessageUtils
import com.mi20.xs.util.UserUtil

class MessageSendSoundAdapter(val callback: (Message) -> Unit, val clickError: ((Message) -> Unit)) :
    ItemViewDelegate<Message, MessageSendSoundAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_send_sound, parent, false)
        return ItemHolder(inflate)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Message) {
        GlideUtil.displayRoundUrl(
            UserUtil.getUserAvatar(),
            holder.ivAvatar,
            R.drawable.shape_white
        )
        // A null result from extractDuration counts as 0, which skips the block below and leaves
        // the label text and padding unchanged.
        var duration = MessageUtils.extractDuration(item.content) ?: 0
        if (duration > 0) {
            holder.tvMessage.text = "${duration}″"
            val padding = DisplayUtil.dip2px(10f)
            // Left padding widens the bubble with duration: up to 10 it adds 2dp per unit on top
            // of 10dp, above 10 it adds 1dp per unit on top of 30dp, so both branches meet at 30dp
            // for 10. Examples: 5 gives 20dp, 15 gives 35dp.
            val leftPadding =
                if (duration > 10) {
                    DisplayUtil.dip2px(30f) + DisplayUtil.dip2px((duration - 10) * 1f)
                } else {
                    padding + DisplayUtil.dip2px(duration * 2f)
                }
            holder.tvMessage.setPadding(leftPadding, padding, padding, padding)
        }

        val drawable =
            ContextCompat.getDrawable(holder.tvMessage.context, R.drawable.ic_chat_voice_right)
        // Bounds are set by hand because setCompoundDrawables draws with the drawable's current
        // bounds and does not apply its intrinsic size.
        drawable!!.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        holder.tvMessage.setCompoundDrawables(null, null, drawable, null)
        holder.tvMessage.setCompoundDrawablePadding(DisplayUtil.dip2px(6f))
        holder.itemView.setOnClickListener {
            callback.invoke(item)
        }
        // Both indicators are hidden first because a recycled holder still has the visibility from
        // the item it showed before.
        holder.ivError.visibility = View.INVISIBLE
        holder.progressBar.visibility = View.INVISIBLE
        // Status 1 older than a minute is shown with the error icon
        if (item.status == 3) {
            holder.ivError.visibility = View.VISIBLE
        } else if (item.status == 1) {
            // Age is taken from timestamp, and 1000 * 60 is one minute in milliseconds.
            if (System.currentTimeMillis() - item.timestamp > 1000 * 60) {
                holder.ivError.visibility = View.VISIBLE
            } else {
                holder.progressBar.visibility = View.VISIBLE
            }
        }

        holder.ivError.setOnClickListener {
            clickError.invoke(item)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is found on first access and then kept for the rest of this holder's life.
         */
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
        val ivError by lazy { itemView.findViewById<ImageView>(R.id.ivError) }
        val progressBar by lazy { itemView.findViewById<ProgressBar>(R.id.progressBar) }
    }

}
