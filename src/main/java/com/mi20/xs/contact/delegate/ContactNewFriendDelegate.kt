package com.mi20.xs.contact.delegate

import android.content.Context
import android.util.Log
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

/**
 * Binds a Contact row in the new-friend list; subclasses decide what the action button and row
 * clicks do.
 */
abstract class ContactNewFriendDelegate : ItemViewDelegate<Contact, ContactNewFriendDelegate.MessageHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MessageHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_user_change_text, parent, false)
        return MessageHolder(root)
    }

    override fun onBindViewHolder(holder: MessageHolder, item: Contact) {
        GlideUtil.displayRoundUrl(item.avatar, holder.ivAvatar)
        holder.tvName.text =  item.nickname
        if(item.messages.isNotEmpty()) {
            holder.tvMessage.text = item.messages.first().message
        }

        // Type 1 shows the action button; types 2 and 3 show a status label instead. INVISIBLE
        // keeps the hidden view's space, so the row does not shift between states.
        if(item.contactType == 1) {
            holder.tvAuth.visibility = View.VISIBLE
            holder.tvAdded.visibility = View.INVISIBLE
            holder.tvAuth.setOnClickListener {
                // The position is read when clicked, not when bound, so it follows later moves in
                // the adapter.
                onItemAuthClick(holder.bindingAdapterPosition, item.userId)
            }
        }else if(item.contactType == 2) {
            holder.tvAuth.visibility = View.INVISIBLE
            holder.tvAdded.visibility = View.VISIBLE
            holder.tvAdded.text = "已添加"
        }else if(item.contactType == 3) {
            holder.tvAuth.visibility = View.INVISIBLE
            holder.tvAdded.visibility = View.VISIBLE
            holder.tvAdded.text = "↗等待验证"
        }
        val count = item.unReadNewFriendReplayCount
        // A null, zero or negative count hides the badge, and GONE frees its space. A count of 3
        // shows "3".
        if(count != null && count > 0) {
            holder.tvBadge.text = count.toString()
            holder.tvBadge.visibility = View.VISIBLE
        }else{
            holder.tvBadge.text = ""
            holder.tvBadge.visibility = View.GONE
        }

        holder.itemView.setOnClickListener {
            onItemClick(item)
        }

        Log.d("dev111", item.unReadNewFriendReplayCount.toString() + "  " + item.userId)
    }

    /**
     * Each view is looked up once per holder, on first access.
     */
    class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvMessage: TextView by lazy { itemView.findViewById(R.id.tvMessage) }
        /**
         * The action button is tvDefault and the status label is tvOther in the layout.
         */
        val tvAuth: TextView by lazy { itemView.findViewById(R.id.tvDefault) }
        val tvAdded: TextView by lazy { itemView.findViewById(R.id.tvOther) }
        val tvBadge: TextView by lazy { itemView.findViewById(R.id.tvBadge) }
    }


    abstract fun onItemAuthClick(position: Int, userId: String)
    abstract fun onItemClick(contact: Contact)
}
