/*
 * Shows blocked contacts as rows in a MultiType list. Each row inflates item_black_list, loads the
 * avatar as a rounded image and shows the nickname. A tap on the row passes the Contact to
 * onItemClick, and a tap on the remove label passes the row position and user id to
 * onItemRemoveClick. Subclasses must supply both callbacks.
 */
package com.mi20.xs.mine.setting.privacy

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.Contact
import com.mi20.xs.util.GlideUtil

abstract class BlackListAdapter: ItemViewDelegate<Contact, BlackListAdapter.MessageHolder>() {

    class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once on first access and then kept by this holder for every later
         * bind.
         */
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvRemove: TextView by lazy { itemView.findViewById(R.id.tvRemove) }
    }

    abstract fun onItemClick(contact: Contact)

    abstract fun onItemRemoveClick(position: Int, userId: String)

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MessageHolder {
        return MessageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_black_list, parent, false)
        )
    }

    override fun onBindViewHolder(holder: MessageHolder, item: Contact) {
        GlideUtil.displayRoundUrl(item.avatar, holder.ivAvatar)
        holder.tvName.text = item.nickname
        holder.apply {
            tvRemove.setOnClickListener {
                // The position is read when the label is tapped, not when the row is bound, so it
                // matches the row's place in the adapter at that moment.
                onItemRemoveClick(bindingAdapterPosition, item.userId)
            }
            itemView.setOnClickListener {
                onItemClick(item)
            }
        }
    }
}
