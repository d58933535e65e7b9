/*
 * Binds each AlbumImage to a grid cell: it loads the image from its local path and shows either
 * the pick number on the selected badge or a blank unselected badge. Clicks go to the callback
 * with the cell's adapter position. The activity's toggleSelection decides what a click does and
 * then notifies the cell, so it is bound again.
 */
package com.mi20.xs.media

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.AlbumImage
import com.mi20.xs.util.GlideUtil

open class ImagesDelegate(val callback: (Int) -> Unit) :
    ItemViewDelegate<AlbumImage, ImagesDelegate.ItemHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder =
        ItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_album_images, parent, false)
        )

    override fun onBindViewHolder(holder: ItemHolder, item: AlbumImage) {
        GlideUtil.displayLocalPath(item.path, holder.ivImage)
        if (item.isSelected) {
            holder.tvNO.text = item.selectNO.toString()
            holder.tvNO.background = ContextCompat.getDrawable(
                holder.tvNO.context,
                R.drawable.shape_point_album_selected
            )
        } else {
            holder.tvNO.text = ""
            holder.tvNO.background =
                ContextCompat.getDrawable(
                    holder.tvNO.context,
                    R.drawable.shape_point_album_selecte
                )
        }
        holder.itemView.setOnClickListener {
            // The position is read at click time, not bind time, so it stays right after items
            // move; it can be RecyclerView.NO_POSITION, which toggleSelection ignores as out of
            // range.
            callback(holder.bindingAdapterPosition)
        }
    }

    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView by lazy {
            itemView.findViewById(R.id.ivImage)
        }
        val tvNO: TextView by lazy {
            itemView.findViewById(R.id.tvNO)
        }
    }
}
