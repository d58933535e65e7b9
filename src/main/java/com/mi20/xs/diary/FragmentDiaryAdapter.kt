/*
 * Keeps its own list of image URLs, shows each one as a rounded image through GlideUtil, and opens
 * PostDetailActivity2 with the tapped index and the list itself. refreshData replaces the list and
 * addImData appends to it, and both redraw every row.
 */
package com.mi20.xs.diary

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.detail.PostDetailActivity2
import com.mi20.xs.util.GlideUtil

open class FragmentDiaryAdapter : RecyclerView.Adapter<FragmentDiaryAdapter.Holder>() {
	private val list = ArrayList<String>()
	fun refreshData(li: List<String>) {
		list.clear()
		list.addAll(li)
		notifyDataSetChanged()
	}

	fun addImData(li: MutableList<String>) {
		list.addAll(li)
		notifyDataSetChanged()
	}

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		val view = LayoutInflater.from(parent.context)
			.inflate(R.layout.fragment_item_diary_im, parent, false)
		return Holder(view)
	}

	override fun onBindViewHolder(holder: Holder, position: Int) {
		val s = list[position]
		GlideUtil.displayRoundUrl(s, holder.im)
		holder.itemView.setOnClickListener {
			// position is captured at bind time, so it is the row's index as of its last bind.
			onItemImageClick(it.context, position, s)
		}
	}

	override fun getItemCount(): Int {
		return list.size
	}

	/**
	 * Launches only when the tapped view's context is an Activity, and subclasses can override it
	 * to handle taps differently.
	 */
	open fun onItemImageClick(context: Context, index: Int, item: String) {
		if (context is Activity)
			PostDetailActivity2.start(context, null, index, 123, list)
	}

	class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val im: ImageView = itemView.findViewById(R.id.ivAvatar)
	}
}
