/*
 * Pages the emoji picker: four pages, each a six-column grid backed by a FaceAdapter for that page
 * index. A tapped emoji string travels from FaceAdapter.onItemClick through the anonymous subclass
 * here into the constructor callback, and is logged on the way.
 */
package com.mi20.xs.im.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.manager.LogManager

class FacePagerAdapter(val callback: (String) -> Unit) :
    RecyclerView.Adapter<FacePagerAdapter.ItemHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_page_face, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        LogManager.e("onBindPagerAdapter" + position)
        // A new FaceAdapter is created on every bind, so a recycled page holder never keeps the
        // previous page's index.
        holder.rv.adapter = object : FaceAdapter(position) {
            override fun onItemClick(faceId: String) {
                LogManager.e("onItemClick" + faceId + " || " + position)
                callback.invoke(faceId)
            }
        }
        // With six columns, a 24-entry page lays out as four full rows, while page 3's 8 entries
        // fill one row plus two cells.
        holder.rv.layoutManager = GridLayoutManager(holder.rv.context, 6)
        // Makes the newly attached adapter lay out its items.
        holder.rv.adapter!!.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // This count must match the page indexes FaceAdapter expects, where index 3 is the page
        // with 8 entries.
        return 4
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val rv: RecyclerView by lazy { itemView.findViewById<RecyclerView>(R.id.rv) }
    }
}
