/*
 * Renders an Int list item as a single error-text row in a MultiType-backed RecyclerView:
 * onCreateViewHolder inflates the row layout and onBindViewHolder picks hardcoded text by the
 * integer value.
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

class ChatErrorAdapter: ItemViewDelegate<Int, ChatErrorAdapter.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        return ItemHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_chat_error, parent, false))
    }

    /**
     *  Shows the text for an IM send error code.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: Int) {
        // Only the exact values 20007 and 20009 get their own text; every other integer, such as 0
        // or 20008, falls to the else branch's general failure text.
        when(item){
            20007 -> {
                holder.tvErrorMsg.text="发送已发出，但被对方拒收了。"
            }
            20009 -> {
                holder.tvErrorMsg.text="发送失败，请先添加对方为好友。"
            }
            else -> {
                holder.tvErrorMsg.text="发送失败。"
            }
        }
    }

    class ItemHolder(itemView: View):RecyclerView.ViewHolder(itemView){
        val tvErrorMsg:TextView by lazy { itemView.findViewById(R.id.tvErrorMsg) }
    }

}
