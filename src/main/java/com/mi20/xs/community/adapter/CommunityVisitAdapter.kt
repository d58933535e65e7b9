/*
 * Renders visitor rows from a list owned by the caller, each showing avatar, nickname and
 * introduction, and leaves the click action to a subclass through onItemClick, which receives the
 * tapped user's id.
 */
package com.mi20.xs.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.util.GlideUtil

abstract class CommunityVisitAdapter(private var visitorList: ArrayList<UserInfo>) :
    RecyclerView.Adapter<CommunityVisitAdapter.Holder>() {

    abstract fun onItemClick(userId: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context).inflate(
            R.layout.item_user_change_text, parent, false
        )
    )

    override fun getItemCount(): Int = visitorList.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val userInfo = visitorList[position]
        GlideUtil.displayRoundUrl(userInfo.avatar, holder.ivAvatar)
        holder.tvName.text = userInfo.nickname
        holder.tvMessage.text = userInfo.introduce

        // The listener captures this row's UserInfo at bind time, and since a reused row is bound
        // again, a tap reports the user currently shown in it.
        holder.itemView.setOnClickListener {
            onItemClick(userInfo.userId)
        }
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first access and then kept in the holder, so a recycled row
         * does not repeat findViewById.
         */
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvMessage by lazy { itemView.findViewById<TextView>(R.id.tvMessage) }
    }
}
