/*
 * Shows selected media paths as tiles with an add tile at the end, but only while fewer than max
 * paths are held and video mode is off. Paths listed in videoData get a visible play button, and
 * taps on them go to onClickVideo along with the path; taps on other paths go to onClickImage.
 * Subclasses supply both handlers and onClickAdd. updateAllData replaces the paths, the mode and
 * the video list in one redraw, while setVideoMode and clearData change only the mode and the
 * paths.
 */
package com.mi20.xs.add

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.util.GlideUtil
import java.util.Collections

/**
 * 图片列表适配器
 */
abstract class ReleaseImageAdapter : RecyclerView.Adapter<ReleaseImageAdapter.ImageHolder>() {

    val max = 4
    private var hasVideo = false // 是否有视频
    val data = mutableListOf<String>()
    /**
     * A path counts as a video only when it equals an entry here, so items are matched by string,
     * not by position.
     */
    private val videoData = mutableListOf<String>() // 记录视频路径

    fun addData(images: MutableList<String>) {
        data.addAll(images)
        notifyDataSetChanged()
    }

    // 设置视频模式
    fun setVideoMode(hasVideo: Boolean) {
        this.hasVideo = hasVideo
        notifyDataSetChanged()
    }

    // 清空数据并重置视频模式
    fun clearData() {
        data.clear()
        hasVideo = false
        notifyDataSetChanged()
    }

    // 更新所有数据和状态
    fun updateAllData(images: MutableList<String>, hasVideo: Boolean, videoFiles: List<String> = emptyList()) {
        data.clear()
        data.addAll(images)
        this.hasVideo = hasVideo
        videoData.clear()
        videoData.addAll(videoFiles)
        notifyDataSetChanged()
    }

    abstract fun onClickAdd(view : View)
    abstract fun onClickImage(view: View, position: Int)
    abstract fun onClickVideo(view: View, position: Int, videoPath: String) // 视频点击事件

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
        val playButton: ImageView by lazy {
            itemView.findViewById(R.id.playButton)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_release_image, parent, false)
        return ImageHolder(itemView)
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        // Video mode hides the add tile even below max, so with one video path and hasVideo true
        // getItemCount is 1 and position 0 is shown as media.
        if (data.size < max && position == itemCount - 1 && !hasVideo) {
            // 显示添加按钮
            holder.iv.setImageResource(R.mipmap.ic_release_add)
            holder.playButton.isVisible = false
            holder.iv.setOnClickListener {
                onClickAdd(it)
            }
        } else if (position < data.size) {
            val item = data[position]
            GlideUtil.displayLocalPath(item, holder.iv)
            val isVideo = videoData.contains(item)
            holder.playButton.isVisible = isVideo
            
            // The click reads adapterPosition at tap time, so after move or remove the reported
            // index is current, while item and isVideo stay fixed at their bind-time values.
            fun bindClick(view: View) {
                val currentPosition = holder.adapterPosition
                if (currentPosition == RecyclerView.NO_POSITION) return
                if (isVideo) {
                    onClickVideo(view, currentPosition, item)
                } else {
                    onClickImage(view, currentPosition)
                }
            }
            
            holder.iv.setOnClickListener { bindClick(it) }
            if (isVideo) {
                holder.playButton.setOnClickListener { bindClick(it) }
            }
        }
    }

    override fun getItemCount(): Int {
        // Three paths with no video give 4 tiles, the last being the add tile; four paths give
        // exactly 4 tiles and no add tile.
        return if (data.size < max && !hasVideo) {
            data.size + 1
        } else {
            data.size
        }
    }

}
