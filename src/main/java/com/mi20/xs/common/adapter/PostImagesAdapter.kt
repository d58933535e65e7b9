/*
 * Shows up to four of a post's images in a RecyclerView and reports taps to a subclass through
 * onClickImage. The post must be set before the adapter is attached. Every method reads
 * post.images, and getItemViewType picks a width class from the image count. onCreateViewHolder
 * inflates item_post_image for every view type.
 */
package com.mi20.xs.common.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.R
import com.mi20.xs.bean.Post
import com.mi20.xs.util.GlideUtil

abstract class PostImagesAdapter : RecyclerView.Adapter<PostImagesAdapter.ImageHolder>() {

    /**
     * This must be assigned before RecyclerView calls getItemCount, getItemViewType or
     * onBindViewHolder, or they throw.
     */
    lateinit var post: Post

    private var TYPE_SINGLE = 0//一行一个
    private val TYPE_HALF = 1//一行两个
    private val TYPE_ONE_THIRD = 2 //一行三个
    private val TYPE_TWO_THIRDS = 3//一行两个


    class ImageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val iv: ImageView by lazy {
            itemView.findViewById(R.id.iv)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return ImageHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_post_image, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int {
        // For example, 1 image gives TYPE_SINGLE. With 3 images, position 0 gives TYPE_TWO_THIRDS
        // and positions 1 and 2 give TYPE_ONE_THIRD. Counts of 2, 4 or more give TYPE_HALF.
        return when (post.images.size) {
            1 -> {
                TYPE_SINGLE
            }

            3 -> {
                position.let { if (it == 0) TYPE_TWO_THIRDS else TYPE_ONE_THIRD }
            }

            else -> {
                TYPE_HALF
            }
        }
    }

    override fun onBindViewHolder(holder: ImageHolder, position: Int) {
        GlideUtil.displayUrl(post.images[position], holder.iv)
        holder.iv.setOnClickListener {
            // The position is read at click time, so it matches the holder's current place even if
            // items moved after binding.
            onClickImage(holder.itemView, holder.bindingAdapterPosition)
        }
    }

    override fun getItemCount(): Int {
        // The count is capped at 4. With 6 images, only images 0 to 3 are bound.
        if (post.images.size <= 4)
            return post.images.size
        else return 4
    }

    abstract fun onClickImage(view: View, index: Int)

}
