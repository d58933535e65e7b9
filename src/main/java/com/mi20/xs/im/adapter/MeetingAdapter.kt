/*
 * Shows a list of Group items as rows with a circular avatar, the group name and an online count,
 * with each row's button hidden. Subclasses decide what a row tap does by implementing
 * onItemClick, which receives that row's group id and name.
 */
package com.mi20.xs.im.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.bean.Group
import com.mi20.xs.util.GlideUtil

abstract class MeetingAdapter(val data: List<Group>) :
    RecyclerView.Adapter<MeetingAdapter.Holder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_user_green_point, parent, false)
    )

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvNum: TextView = itemView.findViewById(R.id.tvNum)
        val button: Button = itemView.findViewById(R.id.bt)
    }

    /**
     * Row count comes straight from data.size, and binding reads data[position], so the list and
     * the adapter's notified state must stay in step.
     */
    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        GlideUtil.displayCircleUrl(item.communityAvatar, holder.ivAvatar)
        holder.tvName.text = item.groupName
        holder.tvNum.text = "${item.onLineNum}人在线"
        // The button is set to GONE on every bind, so no row shows it.
        holder.button.visibility = View.GONE
        // The listener is replaced on each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener {
            onItemClick(item.groupId, item.groupName)
        }
    }

    protected abstract fun onItemClick(groupId: String, groupName: String)
}
