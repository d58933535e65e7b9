/*
 * Shows recently visited communities as an endlessly repeating strip. The item count is
 * Int.MAX_VALUE, each position maps onto the list by modulo, and a tap hands the community to
 * onItemClick.
 */
package com.mi20.xs.main.fragment.star

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.LastVisitCommunity
import com.mi20.xs.util.GlideUtil

class StarSocietyAdapter(
    val data: List<LastVisitCommunity>,
    val onItemClick: (LastVisitCommunity) -> Unit,
) : RecyclerView.Adapter<StarSocietyAdapter.Holder>() {

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_star_society_item, parent, false)

        return Holder(itemView)
    }

    override fun getItemCount(): Int {
        // A near-endless count means scrolling never reaches an end, and positions wrap back
        // through data.
        return Int.MAX_VALUE
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // With an empty list there is nothing to show and the modulo below would divide by zero,
        // so the holder is left unbound.
        if (data.isEmpty()) {
            return
        }
        // With 3 communities, positions 0, 3 and 6 all show the first one.
        val bean = data[position % data.size]
        GlideUtil.displayCircleUrl(bean.communityAvatar, holder.ivAvatar)
        holder.tvName.text = bean.communityName

        holder.itemView.setOnClickListener {
            onItemClick(bean)
        }
    }
}
