/*
 * Binds one Conversation per row through multitype's ItemViewDelegate. Subclasses are told the
 * row's adapter position, not the Conversation, so they look the item up in their own list.
 */
package com.mi20.xs.main.fragment.message

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.database.entity.Conversation
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil

/**
 * Conversation row of the message tab: avatar, title, last message, time and unread badge.
 * Subclasses say what a tap and a long press on a row do.
 */
abstract class MxMessageAdapter : ItemViewDelegate<Conversation, MxMessageAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The views are looked up once, when the holder is created, not on every bind.
         */
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvMessage: TextView = itemView.findViewById(R.id.tvMessage)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvUnread: TextView = itemView.findViewById(R.id.tvUnread)
    }

    abstract fun onItemClick(position: Int)

    abstract fun onItemLongClick(position: Int)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_conversation, parent, false))

    override fun onBindViewHolder(holder: Holder, item: Conversation) {
        GlideUtil.displayRoundUrl(item.avatarUrl, holder.ivAvatar)
        holder.tvName.text = item.title ?: ""
        holder.tvMessage.text = item.lastMessage ?: ""
        // An updatedTime of 0 or less means no time is known and leaves the field blank.
        holder.tvTime.text = if (item.updatedTime > 0) DateUtil.getImTimeText(item.updatedTime) else ""
        // Counts above 99 are capped, as on the tab badge.
        holder.tvUnread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
        // A count of 5 reads 5, a count of 120 reads 99+, and a count of 0 hides the badge.
        holder.tvUnread.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
        // A pinned row is drawn selected.
        holder.itemView.isSelected = item.isPinned
        holder.itemView.setOnClickListener {
            // NO_POSITION is reported while the row is being removed or rebound; taps at that
            // moment are ignored.
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) onItemClick(holder.bindingAdapterPosition)
        }
        holder.itemView.setOnLongClickListener {
            if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) onItemLongClick(holder.bindingAdapterPosition)
            // Returning true consumes the long press so that a click is not fired as well.
            true
        }
    }
}
