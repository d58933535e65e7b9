/*
 * Binds recently visited users to rows showing avatar, name, visit time and introduction, and
 * tapping an avatar opens that user's home page. setData replaces the list and addData appends to
 * it, and each redraws all rows.
 */
package com.mi20.xs.main.adpter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.MapAreaUserInfo
import com.mi20.xs.user.UserHomeActivity
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil

class LastVisitAdapter(userList: List<MapAreaUserInfo>?) : RecyclerView.Adapter<LastVisitAdapter.MyViewHolder>() {

    private var mUserList: List<MapAreaUserInfo>? = userList

    inner class MyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView = itemView.findViewById(R.id.ivAvatar)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val tvTime: TextView = itemView.findViewById(R.id.tvTime)
        val tvContent: TextView = itemView.findViewById(R.id.tvContent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_last_visit, parent, false)
        return MyViewHolder(view)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        // Missing avatar or date values are passed as empty strings, and line breaks in the
        // introduction are replaced by spaces.
        val info = mUserList?.get(position)
        GlideUtil.displayRound(info?.avatar?:"", holder.ivAvatar)
        holder.tvName.text = info?.nickname
        holder.tvTime.text = DateUtil.getTimeText(info?.lastDate?:"")
        holder.tvContent.text = info?.introduce?.replace("\n", " ")
        // The row's context is cast to Activity, and a missing userId is sent as "0".
        holder.ivAvatar.setOnClickListener { UserHomeActivity.start(holder.itemView.context as Activity, info?.userId ?: "0") }
    }

    override fun getItemCount(): Int = mUserList?.size ?: 0

    fun setData(userList: List<MapAreaUserInfo>?) {
        mUserList = userList
        notifyDataSetChanged()
    }

    fun addData(userList: List<MapAreaUserInfo>?) {
        // Builds a new list from the old one plus the new items; a null page adds nothing, and if
        // no list was set yet mUserList stays null.
        mUserList = mUserList?.plus(userList.orEmpty())
        notifyDataSetChanged()
    }
}
