/*
 * Binds ContactInfo rows in a contact picker with avatar, nickname and checkbox. Ids found in
 * groupMembers show as checked, disabled and unclickable. All other rows mirror item.isCheck and
 * pass taps, long presses and avatar taps to the abstract callbacks.
 */
package com.mi20.xs.contact.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ContactInfo
import com.mi20.xs.util.GlideUtil

abstract class ContactPickDelegate(private val groupMembers: ArrayList<String>) : ItemViewDelegate<ContactInfo, ContactPickDelegate.MessageHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): MessageHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact_pick, parent, false)

        return MessageHolder(root)
    }

    override fun onBindViewHolder(holder: MessageHolder, item: ContactInfo) {
        GlideUtil.displayRoundUrl(item.avatar,holder.ivAvatar)
        holder.tvName.text = item.nickname
        if(groupMembers.contains(item.userId)) { // 已经存在的群成员
            holder.cb.isChecked = true
            holder.cb.isEnabled = false
            // Holders are recycled, so a row that once held a selectable contact would keep its
            // old handlers unless they are cleared here.
            holder.itemView.setOnClickListener(null)
            holder.itemView.setOnLongClickListener(null)
        }else {
            holder.cb.isChecked = item.isCheck
            holder.cb.isEnabled = true

            holder.itemView.setOnClickListener {
                // The position is read when the click happens, so later moves are reflected. It is
                // RecyclerView.NO_POSITION (-1) if the item has been removed.
                onItemClick(holder.bindingAdapterPosition)
            }
            holder.itemView.setOnLongClickListener {
                onItemLongClick(holder.bindingAdapterPosition)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
        // This is set in both branches, so avatar taps still work for existing members.
        holder.ivAvatar.setOnClickListener{
            onAvatarClick(item.userId)
        }
    }

    class MessageHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val cb: CheckBox by lazy { itemView.findViewById(R.id.cb) }
    }

    abstract fun onAvatarClick(userId: String)
    abstract fun onItemClick(position: Int)
    abstract fun onItemLongClick(position: Int)
}
