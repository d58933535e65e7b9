/*
 * Shows a list of path strings as image tiles, followed by an add tile while fewer than four paths
 * are held, and never more than four tiles in all. Concrete subclasses decide what happens when
 * the add tile or an image is tapped. addData and addUrlData append paths and redraw everything,
 * while move reorders the list in place and remove deletes one entry. Image clicks report the
 * holder's live position, so they stay correct after move even though the rows are not rebound.
 */
package com.mi20.xs.add

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.GlideUtil
import java.io.File
import java.util.Collections

/**
 * 发表动态图片列表适配器
 */
abstract class ReleaseDiaryImageAdapter : RecyclerView.Adapter<ReleaseDiaryImageAdapter.ImageHolder>() {

    val data = mutableListOf<String>()

    fun addData(images: List<String>) {
        LogManager.e("addData:" + images)
        // Only the first path is checked, and only for logging; the list is appended whether or
        // not that file exists.
        images.firstOrNull()?.let {
            val file = File(it)
            LogManager.e("addData exist " + file.exists() + ",file.length:" + file.length())
        }
        data.addAll(images)
        notifyDataSetChanged()
    }

    fun addUrlData(images: List<String>) {
        data.addAll(images)
        notifyDataSetChanged()
    }

    abstract fun onClickAdd(view : View)
    abstract fun onClickImage(view: View, position: Int)

    /**
     * Moves the item by adjacent swaps so every item in between shifts by one; moving from 1 to 3
     * swaps (1,2) then (2,3), which matches the single notifyItemMoved.
     */
    fun move(fromPosition: Int, toPosition: Int) {
        if (fromPosition < toPosition) {
            for (i in fromPosition until toPosition) {
                Collections.swap(data, i, i + 1)
            }
        } else {
            for (i in fromPosition downTo toPosition + 1) {
                Collections.swap(data, i, i - 1)
            }
        }
        notifyItemMoved(fromPosition, toPosition)
    }

    fun remove(position: Int){
        data.removeAt(position)
        notifyDataSetChanged()
    }

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView by lazy {
            itemView.findViewById(R.id.iv)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        var itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_release_diary_image, parent, false)
        return ImageHolder(itemView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // With two paths getItemCount is 3, so position 2 is the add tile rather than an index
        // into data.
        if (data.size < 4 && position == itemCount - 1) {
            holder.iv.setImageResource(R.mipmap.ic_release_add)
            holder.iv.setOnClickListener {
                onClickAdd(it)
            }
        } else {
            GlideUtil.displayLocalPath(data[position], holder.iv)
            holder.iv.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) onClickImage(it, pos)
            }
        }
    }

    override fun getItemCount(): Int {
        return if (data.size < 4) {
            data.size + 1
        } else {
            4
        }
    }

}
