/*
 * Shows group members in a RecyclerView, one row per V2TIMGroupMemberFullInfo with a round avatar
 * and a nickname, and hands taps to a subclass through onItemClick.
 */
package com.mi20.xs.im.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.util.GlideUtil
import com.tencent.imsdk.v2.V2TIMGroupMemberFullInfo

abstract class GroupMemberListAdapter(data: List<V2TIMGroupMemberFullInfo>) :
    RecyclerView.Adapter<GroupMemberListAdapter.Holder>() {

    val data: List<V2TIMGroupMemberFullInfo>

    init {
        this.data = data
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
    }


    /**
     * Despite the parameter names, binding passes the member's user ID and nickname here.
     */
    protected abstract fun onItemClick(groupId: String, groupName: String)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_group_user_green_point, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = this.data[position]
        GlideUtil.displayRound(item.faceUrl, holder.ivAvatar)
        holder.tvName.text = item.nickName

        // Replaced on each bind so a reused row reports the member it now shows.
        holder.itemView.setOnClickListener {
            onItemClick(item.userID, item.nickName)
        }
    }

    override fun getItemCount(): Int {
        // Counts the list passed to the constructor.
        return data.size
    }
}
