/*
 * Renders Broadcast items for MultiTypeAdapter: each row shows a rounded avatar, the nickname and
 * the message, and passes avatar and row clicks to abstract callbacks that the host screen
 * implements.
 */
package com.mi20.xs.main.fragment.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.Broadcast
import com.mi20.xs.util.GlideUtil

abstract class BroadcastAdapter : ItemViewDelegate<Broadcast, BroadcastAdapter.BroadcastHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): BroadcastHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_broadcast, parent, false)
        return BroadcastHolder(view)
    }

    override fun onBindViewHolder(holder: BroadcastHolder, item: Broadcast) {
        GlideUtil.displayRoundUrl(item.avatar, holder.ivAvatar)
        holder.tvName.text = item.nickname
        holder.tvMessage.text = item.broadcastContent

        // The listeners are set again on every bind, so a recycled holder calls back with its
        // current item.
        holder.ivAvatar.setOnClickListener { onBroadcastAvatarClick(item.userId) }
        holder.itemView.setOnClickListener {
            // bindingAdapterPosition is read at click time, so rows moved by later inserts report
            // their current index, or NO_POSITION if the holder no longer maps to an item.
            this.onBroadcastItemClick(holder.itemView, holder.bindingAdapterPosition)
        }
    }

    abstract fun onBroadcastItemClick(view: View, position: Int)
    abstract fun onBroadcastAvatarClick(userId: String)

    class BroadcastHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Each view is found with findViewById on first access and then cached by the lazy
        // delegate.
        val ivAvatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvMessage: TextView by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
    }
}
