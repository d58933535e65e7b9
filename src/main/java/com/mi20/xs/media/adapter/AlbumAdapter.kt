/*
 * Binds a list of Album objects into RecyclerView rows, each with a cover image, a name and an
 * item count in parentheses. setData replaces the whole list and redraws every row. A click on a
 * row passes its current adapter position to onItemClick, which a subclass must supply. Three
 * reserved album names get fixed labels instead of their own name. A cover is loaded only when the
 * album has items and a non-empty cover path.
 */
package com.mi20.xs.media.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.media.com.darsh.multipleimageselect.models.Album
import com.mi20.xs.util.GlideUtil

abstract class AlbumAdapter :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * A private copy filled only by setData, so later changes to the caller's list do not reach
     * the adapter.
     */
    private val mData = arrayListOf<Album>()

    fun setData(data: List<Album>) {
        mData.clear()
        mData.addAll(data)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_album, parent, false)
        return NormalHolder(view)
    }

    override fun getItemCount(): Int {
        return mData.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = mData[position]
        bindNormal(holder as NormalHolder, item)
    }

    abstract fun onItemClick(position: Int)

    private fun bindNormal(
        normalHolder: NormalHolder,
        item: Album
    ) {
        // The three reserved names get fixed labels, and any other name is shown as it is.
        when(item.name){
            "xsMediaAlbumAll" -> {
                normalHolder.tvName.text = "图片和视频"
                if (item.size > 0 && !item.cover.isNullOrEmpty()) {
                    GlideUtil.displayLocalPath(item.cover,normalHolder.ivAvatar)
                } else {
                    // Setting a transparent image also clears a cover left over from a recycled
                    // row.
                    normalHolder.ivAvatar.setImageResource(android.R.color.transparent)
                }
            }

            "xsMediaAlbumIMAGE" -> {
                normalHolder.tvName.text = "所有图片"
                if (item.size > 0 && !item.cover.isNullOrEmpty()) {
                    GlideUtil.displayLocalPath(item.cover,normalHolder.ivAvatar)
                } else {
                    normalHolder.ivAvatar.setImageResource(android.R.color.transparent)
                }
            }
            "xsMediaAlbumVideo" -> {
                normalHolder.tvName.text = "所有视频"
                if (item.size > 0 && !item.cover.isNullOrEmpty()) {
                    GlideUtil.displayLocalPath(item.cover,normalHolder.ivAvatar)
                } else {
                    normalHolder.ivAvatar.setImageResource(android.R.color.transparent)
                }
            }
            else -> {
                normalHolder.tvName.text = item.name
                if (item.size > 0) {
                    if (!item.cover.isNullOrEmpty()) {
                        GlideUtil.displayLocalPath(item.cover,normalHolder.ivAvatar)
                    } else {
                        normalHolder.ivAvatar.setImageResource(android.R.color.transparent)
                    }
                } else {
                    normalHolder.ivAvatar.setImageResource(android.R.color.transparent)
                }
            }
        }

        // For example, an album of 12 items shows "(12)".
        normalHolder.tvSize.text = "(" + item.size + ")"
        normalHolder.itemView.setOnClickListener {
            // The position is read when the click happens, so it follows later moves of the row
            // rather than the position at bind time.
            onItemClick(normalHolder.bindingAdapterPosition)
        }
    }

    private class NormalHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up once per holder, on first use, and then reused across binds.
         */
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvSize: TextView by lazy { itemView.findViewById(R.id.tvSize) }
    }
}
