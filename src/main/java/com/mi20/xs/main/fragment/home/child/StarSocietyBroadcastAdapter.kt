/*
 * Shows a single broadcast text row. A full bind hooks taps up to the action lambda and, after 5
 * seconds, marks the TextView as selected. A partial update whose first payload is a String
 * replaces only the broadcast text.
 */
package com.mi20.xs.main.fragment.home.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.StarSocietyBroadcasting

class StarSocietyBroadcastAdapter( val action :(View) -> Unit ): ItemViewDelegate<StarSocietyBroadcasting, StarSocietyBroadcastAdapter.TimePostHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): TimePostHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.star_society_broadcast_layout, parent, false)
        return TimePostHolder(view)
    }

    override fun onBindViewHolder(
        holder: TimePostHolder,
        item: StarSocietyBroadcasting,
        payloads: List<Any>,
    ) {
        // A String payload carries new broadcast text for a partial update
        if (payloads.isNotEmpty()) {
            val first = payloads[0]
            if (first is String) {
                holder.tvBroadcast.text = first
            }
        }
        // The base multitype implementation forwards to the two-argument bind. A payload update
        // therefore also reattaches the listener and queues another delayed selection.
        super.onBindViewHolder(holder, item, payloads)
    }

    override fun onBindViewHolder(holder: TimePostHolder, threeComment: StarSocietyBroadcasting) {
        holder.tvBroadcast.setOnClickListener {
            action.invoke(it)
        }
        // Every bind posts a fresh runnable, and none of them is removed. Several binds within 5
        // seconds leave several pending, all setting the same value.
        holder.tvBroadcast.postDelayed({
            holder.tvBroadcast.isSelected = true
        }, 5000)
    }

    class TimePostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBroadcast: TextView by lazy { itemView.findViewById(R.id.tvBroadcast) }
    }
}
