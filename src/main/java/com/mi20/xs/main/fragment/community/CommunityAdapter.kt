/*
 * Shows Community entries in a RecyclerView as rows with a circular avatar and a name. The owner
 * fills the list through setData or addData and handles taps by implementing onItemClick, which
 * receives the row's id. Every row uses the same layout and holder, so viewType is ignored.
 */
package com.mi20.xs.main.fragment.community

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.Community
import com.mi20.xs.util.GlideUtil

abstract class CommunityAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Owned by the adapter. Callers' lists are copied in element by element, so later changes to
     * those lists don't reach the rows.
     */
    private val mData: MutableList<Community> = ArrayList()

    fun setData(data: List<Community>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Appends a further page. notifyDataSetChanged still redraws every row, not only the new ones.
     */
    fun addData(data: List<Community>) {
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_community_normal, parent, false)
        return NormalHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast cannot fail, since onCreateViewHolder only ever returns NormalHolder.
            holder as NormalHolder
            val item = mData[position]
            bindNormal(holder, item)
    }

    private fun bindNormal(holder: NormalHolder, item: Community) {
        holder.tvName.text = item.communityName

        // A TextView with marquee ellipsizing scrolls only while selected. Here selection is set
        // 2000 ms after each bind, and it is posted again every time the holder is rebound.
        holder.tvName.postDelayed({
            holder.tvName.isSelected = true
        }, 2000)

        GlideUtil.displayCircleUrl(item.communityAvatar, holder.ivAvatar)
        // The listener captures this bind's item, so a recycled holder reports the id of the row
        // it currently shows.
        holder.itemView.setOnClickListener {
            onItemClick(item.id)
        }
    }

    abstract fun onItemClick(communityId: Int)

    private class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvNum by lazy { itemView.findViewById<TextView>(R.id.tvNum) }
    }
}
