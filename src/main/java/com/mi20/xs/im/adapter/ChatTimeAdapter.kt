/*
 * Renders a timestamp separator row in the chat list, bound to Long items rather than ChatBean.
 * The class is open so it can be subclassed.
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
import com.mi20.xs.util.DateUtil

open class ChatTimeAdapter :
    ItemViewDelegate<Long, ChatTimeAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_chat_time, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, item: Long) {
        // The Long is passed on unchanged; its unit and the display rules come from
        // DateUtil.getImTimeText.
        holder.tvTime.text = DateUtil.getImTimeText(item)
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTime by lazy { itemView.findViewById<TextView>(R.id.tvTime) }
    }
}
