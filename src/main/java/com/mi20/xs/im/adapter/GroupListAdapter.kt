/*
 * Shows a list of IM groups in a RecyclerView, one row per V2TIMGroupInfo, with the group name,
 * its online count and an avatar grid built from member faces. Binding fills in the text at once,
 * then asks the group manager for the member list and fills up to four avatar slots when the
 * callback arrives, so a row can be reused before the reply comes back. The row's tag holds the
 * group ID so that late callbacks reach only the row they belong to. Subclasses decide what a tap
 * does through onItemClick.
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
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.GlideUtil
import com.tencent.imsdk.v2.V2TIMGroupInfo
import com.tencent.imsdk.v2.V2TIMGroupMemberInfoResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Abstract so each screen supplies its own click handling, and rows follow the order of the given
 * list.
 */
abstract class GroupListAdapter(data: List<V2TIMGroupInfo>) :
    RecyclerView.Adapter<GroupListAdapter.Holder>() {

    val data: List<V2TIMGroupInfo>

    init {
        this.data = data
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Lazy lookups run on first access, so a missing view fails only when it is touched, while
         * the eager ones below fail as soon as the holder is built.
         */
        val divider1 by lazy { itemView.findViewById<View>(R.id.divider1) }
        val llIvAvatar by lazy { itemView.findViewById<View>(R.id.llIvAvatar) }
        val llIvAvatar1 by lazy { itemView.findViewById<View>(R.id.llIvAvatar1) }
        val llIvAvatar2 by lazy { itemView.findViewById<View>(R.id.llIvAvatar2) }
        val flAvatar by lazy { itemView.findViewById<View>(R.id.flAvatar) }
        val ivAvatar1 by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar1) }
        val ivAvatar2 by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar2) }
        val ivAvatar3 by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar3) }
        val ivAvatar4 by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar4) }

        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvNum: TextView = itemView.findViewById(R.id.tvNum)
        val button: Button = itemView.findViewById(R.id.bt)
    }


    /**
     * Called with the row's group ID and group name on each tap.
     */
    protected abstract fun onItemClick(groupId: String, groupName: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        return Holder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_group_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = this.data[position]
        holder.tvName.text = item.groupName
        holder.tvNum.text = item.onlineCount.toString()
        holder.button.visibility = View.GONE
        holder.llIvAvatar.visibility = View.VISIBLE
        // Reset on every bind because holders are reused across rows.
        holder.flAvatar.background =holder.flAvatar.context.getDrawable(R.drawable.shape_tag_bg_white)

        // Build the group avatar grid from the members' faces
        holder.itemView.tag = item.groupID
        V2TIMManager.getGroupManager().getGroupMemberList(item.groupID, 0, 1, object : V2TIMValueCallback<V2TIMGroupMemberInfoResult> {
            override fun onSuccess(p0: V2TIMGroupMemberInfoResult) {
                // If the holder was rebound to another group while the request ran, its tag has
                // changed, so this stale result is dropped instead of being drawn over the wrong
                // row.
                if (holder.itemView.tag != item.groupID) return
                GlideUtil.displayUrl2(p0.memberInfoList.first().faceUrl, holder.ivAvatar1)
                LogManager.e("p0.memberInfoList.size ${p0.memberInfoList.size}" )
                // The layout follows the member count: one member shows a single face; two show
                // ivAvatar1 and ivAvatar2 with the divider between them; three show ivAvatar1
                // alone in the first container and ivAvatar3 and ivAvatar4 in the second; four or
                // more fill all four slots.
                when (p0.memberInfoList.size) {
                    1 -> {
                        holder.divider1.visibility = View.GONE
                        holder.ivAvatar2.visibility = View.GONE
                        holder.llIvAvatar2.visibility = View.GONE
                        holder.llIvAvatar1.visibility = View.VISIBLE

                    }
                    2 -> {
                        holder.divider1.visibility = View.VISIBLE
                        holder.llIvAvatar1.visibility = View.VISIBLE
                        holder.llIvAvatar2.visibility = View.GONE

                        GlideUtil.displayUrl2(p0.memberInfoList[1].faceUrl, holder.ivAvatar2)
                        holder.ivAvatar2.visibility = View.VISIBLE
                    }
                    3 -> {
                        holder.divider1.visibility = View.GONE
                        holder.ivAvatar1.visibility = View.VISIBLE
                        holder.ivAvatar2.visibility = View.GONE
                        holder.llIvAvatar1.visibility = View.VISIBLE
                        holder.llIvAvatar2.visibility = View.VISIBLE

                        GlideUtil.displayUrl2(p0.memberInfoList[1].faceUrl, holder.ivAvatar3)
                        GlideUtil.displayUrl2(p0.memberInfoList[2].faceUrl, holder.ivAvatar4)
                    }
                    else -> {
                        // Covers four or more members, and faces after the fourth are not shown.
                        holder.divider1.visibility = View.VISIBLE
                        holder.llIvAvatar1.visibility = View.VISIBLE
                        holder.llIvAvatar2.visibility = View.VISIBLE
                        holder.ivAvatar2.visibility = View.VISIBLE

                        GlideUtil.displayUrl2(p0.memberInfoList[1].faceUrl, holder.ivAvatar2)
                        GlideUtil.displayUrl2(p0.memberInfoList[2].faceUrl, holder.ivAvatar3)
                        GlideUtil.displayUrl2(p0.memberInfoList[3].faceUrl, holder.ivAvatar4)
                    }
                }
            }

            override fun onError(p0: Int, p1: String?) {
            }
        })

        // The listener is replaced on every bind so a reused row reports the group it now shows.
        holder.itemView.setOnClickListener {
            onItemClick(item.groupID,item.groupName)
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
