/*
 * Lists users from item_user_change_text with a rounded avatar, the nickname and the introduce
 * text, and passes row clicks to the subclass through onItemClick. Rows accumulate in a private
 * list: setData appends and clear empties it, so a caller that wants only the new rows calls clear
 * before setData.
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

abstract class UserListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private  val mData = ArrayList<UserInfo>()

    /**
     * Appends rather than replaces, so two calls with two users each give four rows.
     */
    fun setData(data: List<UserInfo>) {
        mData.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return NormalHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_user_change_text, parent, false)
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
        normalHolder.tvMessage.text= item.introduce
        GlideUtil.displayRoundUrl(item.avatar, normalHolder.ivAvatar)
        // The listener is set again on each bind and captures this row's item, so a recycled view
        // reports the user it currently shows.
        normalHolder.itemView.setOnClickListener {
            onItemClick(item.nickname, item.userId)
        }

    }

    private class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvMessage: TextView by lazy { itemView.findViewById(R.id.tvMessage) }
    }

    /**
     * Empties the backing list, so getItemCount returns zero until setData adds rows again.
     */
    fun clear() {
        mData.clear()
    }
}
