/*
 * Draws one grid cell per MediaData for a MultiType list: a thumbnail, a selection badge with the
 * item's selection number, and a duration label for videos. Taps are reported through callback
 * with the cell's position and whether the badge or the whole cell was tapped, so the caller
 * handles all selection logic.
 */
package com.mi20.xs.media.adapter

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
import com.mi20.xs.bean.MediaData
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil

open class PickMediaAdapter(val callback : ((Int,Boolean) -> Unit)) : ItemViewDelegate<MediaData, PickMediaAdapter.ItemHolder>() {
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivImage: ImageView by lazy { itemView.findViewById(R.id.ivImage) }
        val ivPlay: ImageView by lazy { itemView.findViewById(R.id.ivPlay) }
        val tvNO: TextView by lazy { itemView.findViewById(R.id.tvNO) }
        val tvDuration: TextView by lazy { itemView.findViewById(R.id.tvDuration) }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_pick_media,parent,false)
        val holder = ItemHolder(view)
        val lp: ViewGroup.LayoutParams = holder.itemView.layoutParams
        // The cell height is a quarter of the parent width, e.g. a 1080 px wide parent gives 270
        // px rows.
        lp.height = parent.width / 4
        return holder
    }

    override fun onBindViewHolder(holder: ItemHolder, item: MediaData) {
        if (item.isSelected){
            holder.tvNO.text = item.selectNO.toString()
            holder.tvNO.background = ContextCompat.getDrawable(holder.tvNO.context,R.drawable.shape_point_album_selected)
        }else{
            holder.tvNO.text = ""
            holder.tvNO.background = ContextCompat.getDrawable(holder.tvNO.context,R.drawable.shape_point_album_selecte)
        }

        GlideUtil.displayLocalPath(item.filePath,holder.ivImage)
        // A null isImage counts as not an image, so the duration branch runs, and duration must
        // then be non-null or the !! throws.
        if (item.isImage == true){
            holder.ivPlay.visibility = View.GONE
            holder.tvDuration.visibility = View.GONE
        }else{
            holder.tvDuration.visibility = View.VISIBLE
            holder.tvDuration.text = DateUtil.mm2hsm(item.duration!!)
            holder.ivPlay.visibility = View.GONE
        }
        // true marks a tap on the badge and false a tap elsewhere on the cell; the position is
        // read at tap time.
        holder.tvNO.setOnClickListener {
            callback.invoke(holder.bindingAdapterPosition,true)
        }

        holder.itemView.setOnClickListener {
            callback.invoke(holder.bindingAdapterPosition,false)
        }
    }
}
