/*
 * Shows each picked MediaData as a full-width page. onBindViewHolder loads the picture through
 * GlideUtil and switches between the PhotoView and a VideoView with a play button according to the
 * media kind. It then resizes the PhotoView so its height keeps the source's aspect ratio at
 * screen width. Remote paths starting with "http" are sized only after Glide decodes the bitmap,
 * while other paths are sized at once from FileUtil's dimensions, and getHeight does the ratio
 * arithmetic for both routes.
 */
package com.mi20.xs.media.adapter

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.MediaController
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.github.chrisbanes.photoview.PhotoView
import com.mi20.xs.R
import com.mi20.xs.bean.MediaData
import com.mi20.xs.util.FileUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ScreenUtil

class PickMediaShowPagerAdapter(val list: List<MediaData>) :
    RecyclerView.Adapter<PickMediaShowPagerAdapter.ItemHolder>() {
    class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first access and then kept for the life of the holder.
         */
        val ivImage: PhotoView by lazy { itemView.findViewById(R.id.ivImage) }
        val videoView: VideoView by lazy { itemView.findViewById(R.id.video) }
        val ivPlay: ImageView by lazy { itemView.findViewById(R.id.ivPlay) }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        return ItemHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_page_pick_media_gallery, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Picked media are local files; the chat's image viewer passes image host keys.
        if (list[position].filePath?.startsWith("/") == false) GlideUtil.displayUrl(list[position].filePath, holder.ivImage)
        else GlideUtil.displayLocalPath(list[position].filePath, holder.ivImage)
        Log.d(
            "PickMedia",
            "sssss ${holder.ivImage.resources.displayMetrics.widthPixels} ${holder.ivImage.resources.displayMetrics.heightPixels}"
        )


        // filePath must be non-null here, since the !! throws otherwise; path is later replaced by
        // the thumbnail for media that is neither image nor video.
        var path = list[position].filePath!!

        // Holders are recycled between pages, so visibility is reset before branching; otherwise a
        // page bound after a video would keep its image hidden.
        holder.videoView.visibility = View.GONE
        holder.ivImage.visibility = View.VISIBLE
        if (list[position].isImage){
            holder.ivPlay.visibility = View.GONE
            holder.videoView.visibility = View.GONE
        }else if (list[position].isVideo) {
            holder.ivPlay.visibility = View.VISIBLE
            holder.videoView.visibility = View.VISIBLE
            holder.ivImage.visibility = View.GONE

            holder.videoView.setVideoPath(path)
            val mc = MediaController(holder.videoView.context)
            holder.videoView.setMediaController(mc)
            // Once the video is prepared, playback is positioned at its start; start() is only
            // called from the play button.
            holder.videoView.setOnPreparedListener { p ->
                p.seekTo(0)
            }
            // Showing the button again after playback ends lets the user replay the video.
            holder.videoView.setOnCompletionListener {
                holder.ivPlay.visibility = View.VISIBLE
            }
        }else{
            // For other media kinds the thumbnail path is used for sizing, and it must be
            // non-null.
            path = list[position].thumbNailPath!!
            holder.ivPlay.visibility = View.VISIBLE
        }

        holder.ivPlay.setOnClickListener {
            holder.videoView.start()
            holder.ivPlay.visibility = View.GONE
        }


        val width = ScreenUtil.getScreenWidth(holder.ivImage.context).toFloat()
        // Remote images have no local file to measure, so their size is only known after Glide
        // decodes them.
        if (path.startsWith("http")) {
            Glide.with(holder.ivImage.context).asBitmap().load(path)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(object :
                    CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        val localImageWidthHeight: Array<Int> = arrayOf(
                            resource.width,
                            resource.height
                        )
                        // Rotation is passed as 0, so the height is source height divided by
                        // source width, times screen width.
                        holder.ivImage.layoutParams.height = getHeight(
                            localImageWidthHeight, 0, width
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
        } else {
            // Local files are measured synchronously, so the height is set during binding.
            val localImageWidthHeight: Array<Int> =
                FileUtil.getLocalImageWidthHeight(path)
            holder.ivImage.layoutParams.height = getHeight(
                localImageWidthHeight, 0, width
            )
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * Height that keeps the image's aspect ratio at the given width; width and height swap for 90/270 rotation.
     */
    fun getHeight(imageWH: Array<Int>, rotate: Int, width: Float): Int {
        // Example: a 1000x500 image at width 1080 gives 500/1000*1080 = 540, or 2160 when rotate
        // is 90; a zero image width yields Infinity, which toInt turns into Int.MAX_VALUE.
        val result: Float = if (rotate == 90 || rotate == 270) {
            imageWH[0] / imageWH[1].toFloat() * width
        } else {
            imageWH[1] / imageWH[0].toFloat() * width
        }
        // The conversion truncates toward zero, so 540.9 becomes 540.
        return result.toInt()
    }
}
