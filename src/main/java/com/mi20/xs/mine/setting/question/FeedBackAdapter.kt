/*
 * Keeps local image paths for a feedback form and shows them in at most four cells. While there
 * are fewer than four images, an extra last cell shows an add icon. The subclass handles taps on
 * the add cell and on images. move reorders paths, for example during a drag, and remove deletes a
 * path and rebinds the whole list.
 */
package com.mi20.xs.mine.setting.question

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.R
import com.mi20.xs.util.GlideUtil

import java.util.ArrayList
import java.util.Collections

abstract class FeedBackAdapter : RecyclerView.Adapter<FeedBackAdapter.ImageHolder>() {

    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView by lazy { itemView.findViewById(R.id.iv) }
    }

    var data: MutableList<String> = ArrayList()

    fun addData(images: List<String>) {
        data.addAll(images)
        notifyDataSetChanged()
    }

    abstract fun onClickAdd(view: View)

    abstract fun onClickImage(view: View, position: Int)

    /**
     * Swapping neighbours one step at a time shifts every item in between by one place. For
     * example, move(0, 2) turns [a, b, c] into [b, c, a], which is the change notifyItemMoved
     * describes.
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

    fun remove(position: Int) {
        data.removeAt(position)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_feedback_image, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // This is the trailing add cell. With 2 images, itemCount is 3, so position 2 shows the
        // add icon.
        if (data.size < 4 && position == itemCount - 1) {
            holder.iv.setImageResource(R.mipmap.ic_release_add)
            holder.iv.setOnClickListener {
                onClickAdd(it)
            }
        } else {
            GlideUtil.displayLocalPath(data[position], holder.iv)
            holder.iv.setOnClickListener {
                // The position is read at tap time so it still holds after moves or removals, and
                // the tap is ignored when the holder has no adapter position.
                val pos = holder.bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) onClickImage(it, pos)
            }
        }
    }

    override fun getItemCount(): Int {
        // With 4 images the count stays at 4, so no add cell is shown.
        return if ( data.size < 4) data.size + 1 else 4
    }
}
