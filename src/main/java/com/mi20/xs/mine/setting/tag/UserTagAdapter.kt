/*
 * Displays a list of UserTagBean names and forwards each row's long-press to the overridable
 * onItemLongClick hook. MineTagActivity overrides that hook to delete tags.
 */
package com.mi20.xs.mine.setting.tag

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.UserTagBean

open class UserTagAdapter(val data: List<UserTagBean>) :
    RecyclerView.Adapter<UserTagAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_user_tag, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        holder.tvTagName.text = item.tagName

        holder.itemView.apply {
            // The listener is set at bind time, so it captures the name of the item currently
            // bound to this row. Its return value becomes the long click's consumed flag.
            setOnLongClickListener {
                onItemLongClick(item.tagName)
            }
        }
    }


    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The default hook does nothing except report the long click as consumed. Subclasses override
     * it to act on the tag name.
     */
    open fun onItemLongClick(name:String):Boolean {
        return true
    }

    class Holder(item: View) : RecyclerView.ViewHolder(item) {
        val tvTagName: TextView
        init {
            tvTagName = item.findViewById(R.id.item_tag)
        }
    }
}
