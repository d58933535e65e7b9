/*
 * Displays a list of FansBean rows in a RecyclerView, binding avatar, nickname, fan count and
 * intro for each row, and leaves click handling to subclasses through three abstract callbacks.
 * The backing list is owned here and changed only through refreshData and addData. Neither of
 * those notifies the RecyclerView, so callers must call a notify method afterwards.
 */
package com.mi20.xs.mine.fans.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.bean.FansBean
import com.mi20.xs.util.GlideUtil

abstract class FansListAdapter : RecyclerView.Adapter<FansListAdapter.MessageHolder>() {

    private val data: MutableList<FansBean> = mutableListOf()

    /**
     * Replaces all rows; an empty list clears the adapter.
     */
    fun refreshData(list: List<FansBean>) {
        data.clear()
        data.addAll(list)
    }

    fun addData(list: List<FansBean>) {
        data.addAll(list)
    }

    /**
     * Listeners are reassigned on every bind, so a recycled holder reports the bean now at its
     * position rather than an earlier one.
     */
    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        val bean = data[position]
        GlideUtil.displayRoundUrl(bean.avatar, holder.ivAvatar)
        holder.tvName.text = bean.nickname
        holder.tvFansNum.text = "星迷：${bean.fansNum}"
        // A null intro becomes empty text, so a recycled row does not keep the previous row's
        // text.
        holder.tvDesc.text = bean.introduce ?: ""
        holder.itemView.setOnClickListener {
            onItemClick(bean)
        }
        holder.tvJoin.setOnClickListener {
            onClickFollow(bean)
        }
        // A null isFollow counts as not followed; the selected state and text colour switch the
        // button between its two looks.
        if (bean.isFollow==true){
            holder.tvJoin.setText(R.string.followed)
            holder.tvJoin.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.white))
            holder.tvJoin.isSelected=true
        }else{
            holder.tvJoin.setTextColor(ContextCompat.getColor(holder.itemView.context,R.color.black))
            holder.tvJoin.isSelected=false
            holder.tvJoin.setText(R.string.follow)
            holder.tvJoin.visibility=View.VISIBLE
        }
        holder.ivAvatar.setOnClickListener {
            onItemHeadClick(bean)
        }
    }

    abstract fun onClickFollow(u: FansBean)

    protected abstract fun onItemClick(item: FansBean)

    protected abstract fun onItemHeadClick(item: FansBean)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        return MessageHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_fans_layout,
                        parent, false))
    }

    override fun getItemCount(): Int {
        return data.size
    }

    class MessageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder, on first access.
         */
        val ivAvatar: ImageView by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvFansNum: TextView by lazy { itemView.findViewById<TextView>(R.id.tvNum) }
        val tvDesc: TextView by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val tvJoin: Button by lazy { itemView.findViewById<Button>(R.id.tvJoin) }
    }

}
