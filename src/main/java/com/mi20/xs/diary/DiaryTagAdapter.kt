/*
 * Shows diary tags as "#name" rows in a layout picked by the adapter-wide type, and passes each
 * tapped tag to an overridable hook that does nothing by default.
 */
package com.mi20.xs.diary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.DiaryTagBean

open class DiaryTagAdapter(var data: List<DiaryTagBean>, var type: Int) :
	RecyclerView.Adapter<DiaryTagAdapter.Holder>() {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
		// The layout depends on the adapter's type, not on viewType, so all rows share one layout:
		// type 1 gives the left layout and any other value gives the right one.
		return if (type == 1) {
			val view = LayoutInflater.from(parent.context)
				.inflate(R.layout.item_diary_tag_left, parent, false)
			Holder(view)
		} else {
			val view = LayoutInflater.from(parent.context)
				.inflate(R.layout.item_diary_tag_right, parent, false)
			Holder(view)
		}
	}

	override fun onBindViewHolder(holder: Holder, position: Int) {
		val bean = data[position]
		holder.tvTagName.text = "#${bean.tagName}"
		holder.itemView.setOnClickListener { onItemClick(bean) }
	}

	override fun getItemCount(): Int {
		return data.size
	}

	/**
	 * Empty by default, so tag clicks do nothing unless a subclass overrides this.
	 */
	open fun onItemClick(diaryTagBean: DiaryTagBean) {
	}

	class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val tvTagName: TextView = itemView.findViewById(R.id.item_tag)
	}
}
