/*
 * Shows posts as cards in a two-column staggered grid, and the subclass decides what happens on
 * item, avatar and like taps. Callers replace the items with submitList, append with add or
 * prepend with addToTop, and each reports only its own change to RecyclerView. A full bind fills
 * the card, loads the cover with Glide and sizes the image view from the loaded picture's aspect
 * ratio. A bind that carries a Boolean payload only refreshes the like icon and the count.
 */
package com.mi20.xs.main.fragment.star

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.mi20.xs.R
import com.mi20.xs.bean.PostInfo
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ScreenUtil
import kotlin.math.max
import kotlin.math.roundToInt

abstract class HotPostAdapter : RecyclerView.Adapter<HotPostAdapter.Holder>() {

    /**
     * Backing list owned by the adapter. Only the three update methods change it, so their notify
     * calls always match its contents.
     */
    private val data = ArrayList<PostInfo>()

    init {
        // Ids come from getItemId, which hashes each PostInfo, so RecyclerView can match rows
        // across notifyDataSetChanged.
        setHasStableIds(true)
    }

    fun submitList(data: List<PostInfo>?) {
        // A null list is ignored and the current items stay. An empty list clears every item.
        if (data == null) {
            return
        }
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun add(data: List<PostInfo>?) {
        if (data == null) {
            return
        }
        // Recording the old size first gives the index of the first new row. With 10 items and 5
        // added, rows 10 to 14 are reported as inserted.
        val start = this.data.size
        this.data.addAll(data)
        notifyItemRangeInserted(start, data.size)
    }

    fun addToTop(data: List<PostInfo>?) {
        if (data == null) {
            return
        }
        // Prepending shifts every existing row down by data.size. The range insert at 0 tells
        // RecyclerView to move those rows instead of rebinding all of them.
        this.data.addAll(0, data)
        notifyItemRangeInserted(0, data.size)
    }

    class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image = itemView.findViewById<ImageView>(R.id.image)
        val playButton = itemView.findViewById<ImageView>(R.id.play_button)
        val ivAvatar = itemView.findViewById<ImageView>(R.id.head)
        val like = itemView.findViewById<ImageView>(R.id.like_icon)
        val tvName = itemView.findViewById<TextView>(R.id.tvName)
        val content = itemView.findViewById<TextView>(R.id.content)

        val star = itemView.findViewById<TextView>(R.id.star)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        val root = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_hot_post_item, parent, false)
        return Holder(root)
    }

    override fun onBindViewHolder(holder: Holder, position: Int, payloads: MutableList<Any>) {
        val layoutParams = holder.itemView.layoutParams
        if (layoutParams is StaggeredGridLayoutManager.LayoutParams) {
            // Every card takes one column. The first two positions form the top row of the
            // two-column grid, so their top margin is cleared.
            layoutParams.isFullSpan = false
            if (position < 2) {
                layoutParams.topMargin = 0
            }
        }
        // A Boolean first payload marks a like change, so only the like state and the count are
        // rebound and the image is not reloaded. Any other payload falls through to the full bind.
        if (payloads.isNotEmpty() && payloads[0] is Boolean) {
            val data = data[position]
            holder.like.isSelected = data.isLike > 0
            holder.star.text = data.likeNum.toString()
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = data[position]

        val video = data.video
        if (!video.isNullOrBlank()) {
            holder.playButton.visibility = ViewGroup.VISIBLE
        } else {
            holder.playButton.visibility = ViewGroup.GONE
        }

        // Column width is the screen width minus an 8 dp gap, halved. For example, a 1080 px
        // screen with a 24 px gap gives 528 px per card.
        val width = (ScreenUtil.getScreenWidth(holder.itemView.context) - DisplayUtil.dip2px(8f)) / 2
        val cover = data.videoCover
        val image = data.imageUrl
        // The video cover takes priority over the image. If neither is set, the empty url hides
        // the image view.
        val url = if (cover.isNullOrBlank() == false) {
            cover
        } else if (image.isNullOrBlank() == false) {
            image
        } else {
            ""
        }
        if (url.isNullOrBlank()) {
            holder.image.visibility = View.GONE
        } else {
            holder.image.visibility = View.VISIBLE
            Glide.with(holder.itemView.context)
                .load(url)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean,
                    ): Boolean {
                        // A failed load still reserves space at 1.3 times the column width, so a
                        // 528 px column gets a 686 px image.
                        val height = (width * 1.3f).roundToInt()
                        holder.image.layoutParams.height = height
                        holder.image.requestLayout()
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>,
                        dataSource: DataSource,
                        isFirstResource: Boolean,
                    ): Boolean {
                        if (resource != null) {
                            // Height follows the picture's aspect ratio and is then clamped. Wide
                            // pictures (rate below 1) get at least 0.3 of the width, and the rest
                            // stay between 0.6 and 1.2 of it. With a 528 px column, a 1000x400
                            // picture gives 211 px, which is above the 158 px floor. A 600x1200
                            // picture gives 1056 px, which is cut to 634.
                            val rate =
                                resource.intrinsicHeight / resource.intrinsicWidth.toFloat()
                            val height = (width * rate).roundToInt()
                            val coerceHeight = if (rate < 1f) {
                                max(height, (width * 0.3f).roundToInt())
                            } else {
                                //最大高度不能超过宽度的1.2倍
                                val maxiHeight = (width * 1.2f).roundToInt()
                                //最小高度不能小于宽度的0.6倍
                                val miniHeight = (width * 0.6f).roundToInt()
                                height.coerceIn(miniHeight, maxiHeight)
                            }

                            holder.image.layoutParams.height = coerceHeight
                            holder.image.requestLayout()
                        }
                        // Returning false in both callbacks still lets Glide put the result into
                        // the target itself.
                        return false
                    }
                })
                .apply {
                    apply(RequestOptions().apply {
                        transform(FitCenter())
                    })
                }
                .into(holder.image)
        }

        GlideUtil.displayCircleUrl(data.avatar, holder.ivAvatar)
        holder.tvName.text = data.nickname ?: ""
        holder.star.text = data.likeNum.toString()
        holder.content.text = data.content ?: ""
        holder.like.isSelected = data.isLike > 0
        // Listeners read bindingAdapterPosition at click time, so a row moved by addToTop reports
        // its current index. The PostInfo passed is the one captured at bind time.
        holder.like.setOnClickListener {
            onCommentLikeClick(holder.bindingAdapterPosition, data)
        }

        holder.tvName.setOnClickListener {
            onCommentAvatarClick(data.userId)
        }
        holder.ivAvatar.setOnClickListener {
            onCommentAvatarClick(data.userId)
        }

        holder.image.setOnClickListener {
            onCommentItemClick(holder.bindingAdapterPosition, data)
        }
        holder.content.setOnClickListener {
            onCommentItemClick(holder.bindingAdapterPosition, data)
        }
    }

    override fun getItemId(position: Int): Long {
        return data[position].hashCode().toLong()
    }

    override fun getItemCount(): Int = data.size

    /**
     * Each position gets its own view type, so a holder is only ever rebound at the position it
     * was created for.
     */
    override fun getItemViewType(position: Int): Int = position

    /**
     * Fired by taps on a card's image or text.
     */
    abstract fun onCommentItemClick(position: Int, postInfo: PostInfo)

    abstract fun onCommentAvatarClick(userId: String)

    abstract fun onCommentLikeClick(position: Int, postInfo: PostInfo)
}
