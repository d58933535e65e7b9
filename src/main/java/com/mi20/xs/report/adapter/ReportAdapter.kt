/*
 * Shows ContentIllegalType entries in a RecyclerView, with a header layout for category entries
 * and a row layout for the rest, and hands the tapped entry to the subclass through onItemClick.
 * Both layouts share one holder type that only reads a title view, so each layout must contain a
 * TextView with the id title.
 */
package com.mi20.xs.report.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.report.ContentIllegalType

abstract class ReportAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val mData = ArrayList<ContentIllegalType>()

    /**
     * No notify method is called here; in the activity this runs right after setAdapter, before
     * the list first lays out.
     */
    fun setData(data: List<ContentIllegalType>) {
        mData.clear()
        mData.addAll(data)
    }

    override fun getItemViewType(position: Int): Int {
        return if (!mData[position].isCategory) NOT_CATEGORY else CATEGORY
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder: RecyclerView.ViewHolder = if (viewType == CATEGORY) {
            NormalHolder(inflater.inflate(R.layout.item_category_report, parent, false))
        } else {
            NormalHolder(inflater.inflate(R.layout.item_report, parent, false))
        }
        return holder
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val normalHolder = holder as NormalHolder
        val item = mData[position]
        bindNormal(normalHolder, item)

    }

    private fun bindNormal(normalHolder: NormalHolder, item: ContentIllegalType) {
        normalHolder.tvName.text = item.title
        // Header rows get this listener too, so a tap on a category entry also reaches
        // onItemClick.
        normalHolder.itemView.setOnClickListener {
            onItemClick(item)
        }
    }

    abstract fun onItemClick(type: ContentIllegalType)

    private class NormalHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // lazy looks the view up on the first bind and reuses it each time the holder is recycled.
        val tvName by lazy { itemView.findViewById<TextView>(R.id.title) }
    }

    companion object {
        const val CATEGORY = 0
        const val NOT_CATEGORY = 1
    }
}
