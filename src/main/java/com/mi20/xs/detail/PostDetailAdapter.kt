/*
 * A RecyclerView adapter over a list of image strings, where each row inflates item_show_image
 * into a PhotoHolder. setData swaps the list contents and redraws every row.
 */
package com.mi20.xs.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R

class PostDetailAdapter(
    private val mData: ArrayList<String> = ArrayList(),
    var index: Int = 0
) : RecyclerView.Adapter<PostDetailAdapter.PhotoHolder>() {

    /**
     * Copies into the adapter's own list instead of keeping the caller's reference, then notifies
     * a full refresh because any row may have changed.
     */
    fun setData(data: ArrayList<String>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_show_image,parent,false)
        return PhotoHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoHolder, position: Int) {

    }

    class PhotoHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
