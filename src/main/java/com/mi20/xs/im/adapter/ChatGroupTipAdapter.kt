/*
 * Shows a group tip message as a single line of text built by getGroupTipText, with no click
 * handling. The class is open, so it can be subclassed.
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
import com.mi20.xs.bean.ChatBean
import com.mi20.xs.util.getGroupTipText

open class ChatGroupTipAdapter() :
    ItemViewDelegate<ChatBean, ChatGroupTipAdapter.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_group_tip,
                parent, false
            )
        )
    }

    /**
     * Only the tip text is set on each bind, because the holder keeps no other per-item state.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: ChatBean) {
        val msg = item.message
        holder.tvTip.text = getGroupTipText(msg)
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTip by lazy { itemView.findViewById<TextView>(R.id.tvTip) }
    }
}
