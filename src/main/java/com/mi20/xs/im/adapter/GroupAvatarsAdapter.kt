/*
 * Shows group members as avatar-and-name tiles followed by action tiles. addData appends member
 * infos plus empty placeholder entries. onBindViewHolder then decides, by position relative to
 * itemCount, whether a row is a member, an add tile or a remove tile. The isManager flag stored by
 * addData is read during binding, so addData must run before rows bind. Taps are forwarded to
 * three abstract callbacks that a subclass implements.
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

abstract class GroupAvatarsAdapter : RecyclerView.Adapter<GroupAvatarsAdapter.ImageHolder>() {
    /**
     * Decides how many trailing slots are action tiles; it is replaced on every addData call.
     */
    private var isManager = false
    val data = mutableListOf<V2TIMGroupMemberFullInfo>()

    fun addData(infoList: List<V2TIMGroupMemberFullInfo>, isManager: Boolean) {
        this.isManager = isManager
        data.addAll(infoList)
        // Trailing placeholder entries back the add button and, for managers, the remove button
        if (isManager) {
            data.add(V2TIMGroupMemberFullInfo())
            data.add(V2TIMGroupMemberFullInfo())
        } else {
            data.add(V2TIMGroupMemberFullInfo())
        }
        notifyItemRangeInserted(0, data.size)
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view lookup runs once on first access and is then cached for this holder.
         */
        val iv by lazy {
            itemView.findViewById<ImageView>(R.id.iv)
        }
        val tv by lazy {
            itemView.findViewById<TextView>(R.id.tvName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_group_avatar, parent, false)
        return ImageHolder(view)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Managers have two trailing tiles. With 3 members, itemCount is 5, so position 3 is add,
        // position 4 is remove, and members fill positions 0 to 2.
        if (isManager) {
            // Cleared first so the action tiles show no name; member rows set it again below.
            holder.tv.text = ""
            if (position == itemCount - 2) {
                holder.iv.setImageResource(R.mipmap.ic_contact_add)
                holder.iv.setOnClickListener {
                    onClickAdd(it)
                }
            } else if (position == itemCount - 1) {
                holder.iv.setImageResource(R.mipmap.ic_contact_remove)
                holder.iv.setOnClickListener {
                    onClickRemove(it)
                }
            } else {
                holder.tv.text = data[position].nickName
                GlideUtil.displayRoundUrl(data[position].faceUrl, holder.iv)
                holder.iv.setOnClickListener {
                    // The position bound here is captured in the listener and passed to the
                    // subclass.
                    onClickImage(it, position)
                }
            }
        } else {
            // Non-managers have one trailing tile, so only the last position becomes the add
            // button.
            if (position == itemCount - 1) {
                holder.iv.setImageResource(R.mipmap.ic_contact_add)
                holder.iv.setOnClickListener {
                    onClickAdd(it)
                }
            } else {
                GlideUtil.displayRoundUrl(data[position].faceUrl, holder.iv)
                holder.tv.text = data[position].nickName
                holder.iv.setOnClickListener {
                    onClickImage(it, position)
                }
            }
        }
    }

    override fun getItemCount() = data.size

    /**
     * Subclasses react here to member taps, the add tile and the remove tile; onClickRemove is
     * only wired for managers.
     */
    abstract fun onClickImage(view: View, position: Int)

    abstract fun onClickAdd(view: View)

    abstract fun onClickRemove(view: View)
}
