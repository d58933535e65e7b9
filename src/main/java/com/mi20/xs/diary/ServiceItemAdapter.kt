/*
 * Lists diary tags as '#name' rows and passes the tapped DiaryTagBean to the click lambda given at
 * construction. Rows come from the wrapped list in datas, which resetData swaps out whole, leaving
 * the caller to decide when the RecyclerView is notified.
 */
package com.mi20.xs.diary

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.bean.DiaryTagBean
import com.mi20.xs.bean.DiaryTagBeanWarp

class ServiceItemAdapter(val click: (DiaryTagBean) -> Unit) :
    RecyclerView.Adapter<ServiceItemAdapter.LandViewHolder>() {
    var datas: DiaryTagBeanWarp = DiaryTagBeanWarp(ArrayList())

    fun resetData(data: DiaryTagBeanWarp) {
        datas = data
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LandViewHolder {
        return LandViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_diary_tag_layout, parent, false
            )
        )
    }

    override fun getItemCount(): Int {
        return datas.list.size
    }

    override fun onBindViewHolder(holder: LandViewHolder, position: Int) {
        // Entries may be null, and a null entry binds nothing, so the holder keeps the text and
        // listener it showed before.
        val bean =  datas.list.get(position)
        bean?.let { tagItem ->
            holder.name.text = "#" + tagItem.tagName
            holder.itemView.setOnClickListener { click(tagItem) }
        }
    }

    class LandViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_tag)
    }
}
