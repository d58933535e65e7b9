/*
 * Binds a String list item to a one-TextView tip row in a MultiType-backed list; the holder
 * resolves tvTip lazily on first access, so the view lookup runs once per holder and is reused
 * when the holder is recycled.
 */
package com.mi20.xs.im.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R

class ChatGroupCustomTipAdapter: ItemViewDelegate<String, ChatGroupCustomTipAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context).inflate(
            R.layout.item_group_custom_tip, parent, false))
    }

    override fun onBindViewHolder(holder: ItemHolder, item: String) {
        // The string is shown unchanged, so an empty string yields a blank row.
        holder.tvTip.text=item
    }

    class ItemHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tvTip : TextView by lazy { itemView.findViewById(R.id.tvTip) }
    }

}
