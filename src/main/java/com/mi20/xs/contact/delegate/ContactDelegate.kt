/*
 * Inflates one row per holder and, on each bind, sets the avatar and name and replaces all three
 * listeners with ones tied to the bound item. Taps hand over the ContactInfo, avatar taps hand
 * over its userId, and long presses hand over only the adapter position.
 */
package com.mi20.xs.contact.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ContactInfo
import com.mi20.xs.util.GlideUtil

/**
 * One contact row: avatar and nickname. Subclasses decide what a tap, a long press and an avatar
 * tap do.
 */
abstract class ContactDelegate : ItemViewDelegate<ContactInfo, ContactDelegate.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_group_user_green_point, parent, false)
        return ItemHolder(root)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: ContactInfo) {
        GlideUtil.displayRoundUrl(item.avatar, holder.ivAvatar)
        holder.tvName.text = item.nickname
        holder.itemView.setOnClickListener { onItemClick(item) }
        // Returning true consumes the long press so no tap follows. The position is read at press
        // time and may be NO_POSITION while the row is being removed.
        holder.itemView.setOnLongClickListener {
            onItemLongClick(holder.bindingAdapterPosition)
            true
        }
        holder.ivAvatar.setOnClickListener { onAvatarClick(item.userId) }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first access and then kept for the holder's life.
         */
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
    }

    abstract fun onItemClick(contact: ContactInfo)
    abstract fun onItemLongClick(position: Int)
    abstract fun onAvatarClick(userId: String)
}
