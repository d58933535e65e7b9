/*
 * Lists first-level categories with a single selected row tracked by selectPos, 0 by default. The
 * selected row gets a white background, a visible marker and a disabled name, and the other rows a
 * grey background. A tap moves the selection, restyles the old and new rows and reports the new
 * position to the subclass.
 */
package com.mi20.xs.community.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.Category

abstract class FirstAdapter(var data: List<Category>, private var selectPos: Int = 0) :
    RecyclerView.Adapter<FirstAdapter.Holder>() {
    /**
     * 被选中的菜单项(一级菜单)回调
     */
    protected abstract fun onItemClick(position: Int)

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tvName)
        val vSelect = itemView.findViewById<View>(R.id.vSelect)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.item_category_first, parent, false)
    )

    override fun onBindViewHolder(mHolder: Holder, position: Int) {
        val one = data[position]
        if (position == selectPos) {
            mHolder.vSelect.visibility = View.VISIBLE
            mHolder.tvName.isEnabled = false
            mHolder.itemView.setBackgroundResource(R.color.white)
        } else {
            mHolder.vSelect.visibility = View.GONE
            mHolder.tvName.isEnabled = true
            mHolder.itemView.setBackgroundResource(R.color.color_FFEEEEEE)
        }
        mHolder.tvName.text = one.categoryName
        // The tapped row is restyled directly rather than rebound, and only the previously
        // selected row goes through notifyItemChanged; tapping the row that is already selected
        // notifies that same position, so it is bound again as selected.
        mHolder.itemView.setOnClickListener {
            val lastSelect = selectPos
            selectPos = position
            mHolder.itemView.setBackgroundResource(R.color.white)
            notifyItemChanged(lastSelect) // 取消之前的选中项
            mHolder.tvName.isEnabled = false
            mHolder.vSelect.visibility = View.VISIBLE
            onItemClick(position)
        }
    }

    override fun getItemCount(): Int = data.size
}
