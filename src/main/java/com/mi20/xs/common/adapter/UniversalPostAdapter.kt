/*
 * Keeps one mixed list that changes in three ways, each with a matching notify call: submitList
 * replaces it, optionally putting the broadcast marker first; add appends; and updateItem swaps
 * one entry. The view type follows whether an entry is a PostInfo, and each type has its own
 * holder. Subclasses supply the post layout, which must contain every id PostHolder looks up. They
 * also receive taps through the abstract callbacks, with the current position and entry.
 */
package com.mi20.xs.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.PostInfo
import com.mi20.xs.bean.StarSocietyBroadcasting
import com.mi20.xs.util.GlideUtil

/**
 * Post grid adapter for a mixed list: PostInfo cells, and, when hasBroadcast() is true, a
 * broadcast row placed first. Adapter positions are list indices, broadcast row included.
 */
abstract class UniversalPostAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds PostInfo entries and the broadcast marker; an entry of any other type is treated and
     * drawn as a broadcast row.
     */
    private val dataList = ArrayList<Any>()

    open fun hasBroadcast(): Boolean = false

    abstract fun getPostLayoutResource(): Int

    fun submitList(items: List<Any>) {
        dataList.clear()
        if (hasBroadcast()) {
            // The marker is only added here, so it sits at index 0 and add() never creates a
            // second one.
            dataList.add(StarSocietyBroadcasting(true))
        }
        dataList.addAll(items)
        notifyDataSetChanged()
    }

    fun add(items: List<Any>) {
        val start = dataList.size
        dataList.addAll(items)
        // The new range starts at the old size: 10 entries plus 5 new ones notifies positions 10
        // to 14.
        notifyItemRangeInserted(start, items.size)
    }

    fun updateItem(position: Int, postInfo: PostInfo) {
        // Out-of-range positions are ignored instead of throwing.
        if (position in dataList.indices) {
            dataList[position] = postInfo
            notifyItemChanged(position)
        }
    }

    /**
     * Returns the backing list itself, so callers see later changes through it.
     */
    fun getDataList(): List<Any> = dataList

    override fun getItemCount(): Int = dataList.size

    override fun getItemViewType(position: Int): Int =
        if (dataList[position] is PostInfo) TYPE_POST else TYPE_BROADCAST

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_POST) {
            PostHolder(inflater.inflate(getPostLayoutResource(), parent, false))
        } else {
            BroadcastHolder(inflater.inflate(R.layout.star_society_broadcast_layout, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = dataList[position]
        if (holder is BroadcastHolder) {
            holder.tvBroadcast.setText(R.string.hub_broadcast)
            holder.itemView.setOnClickListener { onBroadcastClick() }
            return
        }
        // Both casts hold because only PostInfo entries get TYPE_POST, the one type that builds a
        // PostHolder.
        holder as PostHolder
        item as PostInfo
        holder.playButton.visibility = if (item.video.isNullOrBlank()) View.GONE else View.VISIBLE
        // The video cover wins over the image; with neither, the image view is hidden.
        val url = item.videoCover?.takeIf { it.isNotBlank() } ?: item.imageUrl
        if (url.isNullOrBlank()) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            GlideUtil.displayUrl(url, holder.image)
        }
        GlideUtil.displayCircleUrl(item.avatar, holder.avatar)
        holder.tvName.text = item.nickname
        holder.content.text = item.content ?: ""
        holder.star.text = item.likeNum.toString()
        // Any positive isLike shows the icon selected; zero or below shows it unselected.
        holder.like.isSelected = item.isLike > 0
        // Positions are read at click time, so they stay right after items are inserted.
        holder.like.setOnClickListener { click(holder) { pos -> onLikeClick(pos, dataList[pos]) } }
        // Avatar and name taps use the userId captured at bind time, not a position read at tap
        // time.
        holder.avatar.setOnClickListener { onAvatarClick(item.userId) }
        holder.tvName.setOnClickListener { onAvatarClick(item.userId) }
        holder.image.setOnClickListener { click(holder) { pos -> onItemClick(pos, dataList[pos]) } }
        holder.content.setOnClickListener { click(holder) { pos -> onItemClick(pos, dataList[pos]) } }
    }

    /**
     * NO_POSITION comes while the row is being removed or is waiting for layout, and the tap is
     * then dropped. Otherwise the entry is read fresh from dataList.
     */
    private fun click(holder: RecyclerView.ViewHolder, action: (Int) -> Unit) {
        val pos = holder.bindingAdapterPosition
        if (pos != RecyclerView.NO_POSITION) action(pos)
    }

    abstract fun onItemClick(position: Int, item: Any)

    abstract fun onAvatarClick(userId: String)

    abstract fun onLikeClick(position: Int, item: Any)

    abstract fun onBroadcastClick()

    private class PostHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.image)
        val playButton: ImageView = itemView.findViewById(R.id.play_button)
        val avatar: ImageView = itemView.findViewById(R.id.head)
        val like: ImageView = itemView.findViewById(R.id.like_icon)
        val tvName: TextView = itemView.findViewById(R.id.tvName)
        val content: TextView = itemView.findViewById(R.id.content)
        val star: TextView = itemView.findViewById(R.id.star)
    }

    private class BroadcastHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvBroadcast: TextView = itemView.findViewById(R.id.tvBroadcast)
    }

    companion object {
        private const val TYPE_POST = 0
        private const val TYPE_BROADCAST = 1
    }
}
