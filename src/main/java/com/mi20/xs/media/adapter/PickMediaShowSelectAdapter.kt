/*
 * Backs a grid of up to nine chosen local images, followed by an add tile while fewer than nine
 * are held. addData and remove change the path list and redraw every item. Subclasses supply the
 * click handlers for the image tiles and the add tile.
 */
package com.mi20.xs.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.util.GlideUtil

abstract class PickMediaShowSelectAdapter :
    RecyclerView.Adapter<PickMediaShowSelectAdapter.ImageHolder>() {
    val data = mutableListOf<String>()
    fun addData(images: List<String>) {
        data.addAll(images)
        notifyDataSetChanged()
    }

    fun remove(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_release_image, parent, false)
        )
    }

    abstract fun onClickImage(view: View, position: Int)
    abstract fun onClickAdd(view: View)

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // With 3 paths itemCount is 4, so position 3 becomes the add tile; at 9 or more paths no
        // add tile appears.
        if (data.size < 9 && position == (itemCount - 1)) {
            holder.iv.setImageResource(R.mipmap.ic_release_add)
            holder.iv.setOnClickListener {
                onClickAdd(it)
            }
        } else {
            GlideUtil.displayLocalPath(data[position], holder.iv)
            holder.iv.setOnClickListener {
                // The position captured here stays current because remove rebinds every item.
                onClickImage(it, position)
            }
        }
    }

    override fun getItemCount(): Int {
        if (data.size < 9) {
            return data.size + 1
        }
        // Paths beyond the ninth stay in data but are never shown.
        return 9
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView by lazy {
            itemView.findViewById(R.id.iv)
        }
    }
}
