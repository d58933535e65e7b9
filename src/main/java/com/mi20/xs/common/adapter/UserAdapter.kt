/*
 * Shows UserInfo rows from item_user with a circular avatar, the nickname and the xingSheId, and
 * passes row clicks to the subclass through onItemClick. setData fills the private list that
 * getItemCount and onBindViewHolder read, and one holder class serves every row.
 */
package com.mi20.xs.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.util.GlideUtil

abstract class UserAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mData = ArrayList<UserInfo>()

    /**
     * Replaces the whole list in place; the incoming elements are copied into mData, so later adds
     * or removals on the caller's list do not change the adapter.
     */
    fun setData(data: List<UserInfo>) {
        mData.apply {
            clear()
            addAll(data)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NormalHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user, parent, false)
        )
    }

    override fun getItemCount() = mData.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever builds NormalHolder.
        holder as NormalHolder
        val item =  mData[position]
        bindNormal(holder,item)
    }

    abstract fun onItemClick(nickname: String, userId: String)


    private fun bindNormal(normalHolder: NormalHolder, item: UserInfo) {
        normalHolder.tvName.text = item.nickname
        normalHolder.xingSheId.text = item.xingSheId
        GlideUtil.displayCircleUrl(item.avatar, normalHolder.ivAvatar)
        // The listener is set again on each bind and captures this row's item, so a recycled view
        // reports the user it currently shows.
        normalHolder.itemView.setOnClickListener {
            onItemClick(item.nickname, item.userId)
        }

    }

    private class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val xingSheId: TextView by lazy { itemView.findViewById(R.id.xingSheId) }
    }
}
