/*
 * Shows a fixed list of Community items as rows with an avatar, a name, a monthly visit count and
 * a join toggle button, and leaves what taps do to subclasses. Holder looks up the four child
 * views once for each inflated row. onBindViewHolder fills those views and sets click listeners.
 * The row listener passes the community id to onItemClick; the button listener passes the live
 * position, the category id, the community id and the join flag to onButtonClick.
 */
package com.mi20.xs.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.Community
import com.mi20.xs.util.GlideUtil

abstract class SecondAdapter : RecyclerView.Adapter<SecondAdapter.Holder> {


    val data: List<Community>
    private val categoryId: String

    constructor(
        data: List<Community>,
        categoryId: String,
    ) : super() {
        this.data = data
        this.categoryId = categoryId

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_user_green_point, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = data[position]
        GlideUtil.displayCircleUrl(item.communityAvatar, holder.ivAvatar)
        holder.tvName.text = item.communityName
        holder.tvName.isSelected = true

        // Joined rows get white text and the selected state, others get black text. Both branches
        // must set the colour, because a recycled holder keeps whatever the previous row set.
        if (item.isJoin) {
            holder.bt.setText(R.string.joined)
            holder.bt.setTextColor(ContextCompat.getColor(holder.bt.context, R.color.white))
        } else {
            holder.bt.setText(R.string.join)
            holder.bt.setTextColor(ContextCompat.getColor(holder.bt.context, R.color.black))
        }

        holder.bt.isSelected = item.isJoin
        holder.bt.setOnClickListener {
            // The position is read at click time, not at bind time, so it follows later moves, and
            // it is NO_POSITION (-1) if the row was removed. isJoin is the value captured at the
            // last bind.
            onButtonClick(holder.bindingAdapterPosition, categoryId, item.id, item.isJoin)
        }

        holder.tvNum.text = item.communityMonthVisitNum.toString()

        //设置item点击事件
        holder.itemView.setOnClickListener {
            onItemClick(item.id)
        }
    }

    protected abstract fun onItemClick(communityId : Int)
    protected abstract fun onButtonClick(position : Int, categoryId: String, communityId : Int, isJoin : Boolean)

    class Holder : RecyclerView.ViewHolder {
        val ivAvatar: ImageView
        val tvName: TextView
        val tvNum: TextView
        val bt: Button

        constructor(itemView: View) : super(itemView) {
            ivAvatar = itemView.findViewById(R.id.ivAvatar)
            tvName = itemView.findViewById(R.id.tvName)
            tvNum = itemView.findViewById(R.id.tvNum)
            bt = itemView.findViewById(R.id.bt)
        }
    }
}
