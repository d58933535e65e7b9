/*
 * Shows a String item as a header row in a MultiType RecyclerView list by inflating the letter
 * layout and putting the string into its single text view.
 */
package com.mi20.xs.contact.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R

open class ContactNewFriendTimeDelegate : ItemViewDelegate<String, ContactNewFriendTimeDelegate.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_contact_new_friend_letter, parent, false)

        return ItemHolder(root)
    }

    override fun onBindViewHolder(holder: ItemHolder, item: String) {
        holder.tvLetter.text = item
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The lazy delegate caches the view, so findViewById runs once per holder rather than on
         * every bind.
         */
        val tvLetter: TextView by lazy { itemView.findViewById(R.id.tvLetter) }
    }
}
