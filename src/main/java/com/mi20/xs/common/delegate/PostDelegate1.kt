/*
 * Binds one Post into a feed card as a MultiType item delegate: author avatar, name, text and
 * time, a community or tag label, one media preview, and either like, comment and report controls
 * or, in comment view, a delete action. Most taps go to the host through the single callback, with
 * an integer code first: 0 opens by position, 1 user, 2 comment, 3 like, 4 delete, 5 community.
 * The preview uses the video cover when there is one, else the first image. Glide loads it at
 * source size, and a request listener resizes the ImageView once the real dimensions are known.
 * ItemHolder finds its views lazily and wires the image tap and the action-row toggle once, when
 * it is built.
 */
package com.mi20.xs.common.delegate

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.Post
import com.mi20.xs.manager.LogManager
import com.mi20.xs.report.ReportType
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.ScreenUtil
import com.mi20.xs.util.SpannableStringUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.getTextWithAt

/**
 * isCommentView chooses between the compact comment-list layout and the full feed layout. callback
 * receives the action code, then up to two arguments whose meaning depends on the code.
 */
class PostDelegate1(
    private var isCommentView: Boolean = false,
    private var isShowCommunity: Boolean = true,
    val callback: (Int, Any?, Any?) -> Unit,
) : ItemViewDelegate<Post, PostDelegate1.ItemHolder>() {

    /**
     * Passes the parent so the layout params are resolved against it, but does not attach, because
     * RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_post1, parent, false)
        return ItemHolder(view)
    }

    /**
     * Holders are recycled, so this sets the visibility of each control in both branches rather
     * than relying on a previous bind's state.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: Post) {
        // Collapses the action row on every bind, so a row the user expanded with the toggle does
        // not stay open on a recycled holder.
        holder.llBottomActions.visibility = View.GONE
        val context = holder.itemView.context
        // Stays hidden unless a preview URL is found further down.
        holder.llImage.visibility = View.GONE
        GlideUtil.displayCircleUrl(item.postUserInfo.avatar, holder.ivAvatar)
        holder.ivAvatar.setOnClickListener {
            // Code 1 carries the author's user id.
            callback.invoke(1, item.postUserInfo.userId, null)
        }
        holder.tvName.text = item.postUserInfo.nickname
        holder.tvDesc.text = item.postContent
        holder.tvTime.text = DateUtil.getTimeText2(item.createdAt)
        holder.tvDesc.setOnClickListener {
            // Code 0 uses the same arguments as the image tap in ItemHolder. The position is read
            // at click time, so it follows item moves, but it can be RecyclerView.NO_POSITION if
            // the row was removed.
            callback.invoke(0, 0, holder.bindingAdapterPosition)
        }

        // This params object is mutated during sizing and written back to iv11 so that the view
        // lays out again.
        val constraintLayoutParams = holder.iv11.layoutParams as ConstraintLayout.LayoutParams

        // 优先使用视频封面，其次使用第一张图片
        val finalImageUrl = if (item.videoCover.isNullOrBlank()) {
            // 如果没有视频封面，尝试使用第一张图片
            if (item.images.isNotEmpty()) item.images[0] else ""
        } else {
            // 使用视频封面
            item.videoCover
        }

        // 调试日志：记录显示的Post信息
        LogManager.d("PostDelegate1", "Post显示调试: id=${item.id}, video=${item.video}, videoCover=${item.videoCover}, images=${item.images.size}, finalImageUrl=$finalImageUrl")

        // Without both a community id and a non-blank name, the label shows the tag instead. A
        // null or blank tagName leaves just "#". The small start padding applies because the
        // community icon is hidden; the else branch uses 18dp to leave room for the icon.
        if (item.communityId == null || item.communityName.isNullOrBlank()) {
            holder.tvCommunityName.text = "#${item.tagName?.ifBlank { "" } ?: ""}"
            holder.communityHead.visibility = View.GONE
            holder.tvCommunityName.setPadding(
                context.resources.getDimension(R.dimen.public_ui_2dp).toInt(),
                holder.tvCommunityName.paddingTop,
                holder.tvCommunityName.paddingEnd,
                holder.tvCommunityName.paddingBottom
            )
        } else {
            holder.tvCommunityName.text = item.communityName
            GlideUtil.displayCircleUrl(item.communityAvatar, holder.communityHead)
            holder.communityHead.visibility = View.VISIBLE
            holder.tvCommunityName.setPadding(
                context.resources.getDimension(R.dimen.public_ui_18dp).toInt(),
                holder.tvCommunityName.paddingTop,
                holder.tvCommunityName.paddingEnd,
                holder.tvCommunityName.paddingBottom
            )
        }
        // Repeats the test above, so a tag label ignores taps and only a real community sends code
        // 5 with its id.
        holder.tvCommunityName.setOnClickListener {
            if (!(item.communityId == null || item.communityName.isNullOrBlank())) {
                callback.invoke(5, item.communityId!!, null)
            }
        }
        // Comment view hides the counters, share and toggle, and shows delete only on the current
        // user's own posts. The delete sends code 4 with the post id rather than a position.
        if (isCommentView) {
            holder.tvLike.visibility = View.GONE
            holder.ivLike.visibility = View.GONE
            holder.tvComment.visibility = View.GONE
            holder.ivComment.visibility = View.GONE
            holder.ivShare.visibility = View.GONE
            holder.tvCommentStr.visibility = View.GONE
            holder.llBottomActions.visibility = View.GONE
            holder.btnToggleActions.visibility = View.GONE
            if (item.postUserInfo.userId == UserUtil.userId) {
                holder.tvDelete.visibility = View.VISIBLE
                holder.tvDelete.setOnClickListener {
                    callback.invoke(4, item.id, null)
                }
            } else {
                holder.tvDelete.visibility = View.GONE
            }
            // Mutating height alone does not trigger a relayout; reassigning the same params
            // object through setLayoutParams does.
            holder.line.layoutParams.apply {
                height = DisplayUtil.dip2px(0.5f)
                holder.line.layoutParams = this
            }
            holder.line.setBackgroundResource(R.drawable.line_white_height_1)
            holder.line.visibility = View.VISIBLE
            holder.tvCommentStr.visibility = View.GONE
        } else {
            holder.tvDelete.visibility = View.GONE
            holder.tvCommentStr.visibility = View.GONE
            holder.btnToggleActions.visibility = View.VISIBLE

            // Feed mode: the like count is formatted through NumUtil, and the heart's selected
            // state mirrors isLike.
            holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
            holder.ivLike.isSelected = item.isLike
            holder.like.setOnClickListener {
                // Sends code 3 with the position and the like state as it was at bind time,
                // leaving the toggle and any count update to the host.
                callback.invoke(3, holder.bindingAdapterPosition, item.isLike)
            }

            holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
            holder.comment.setOnClickListener {
                callback.invoke(2, holder.bindingAdapterPosition, null)
            }

            // INVISIBLE rather than GONE keeps the icon's space, so the row layout is the same for
            // own and others' posts.
            if (item.postUserInfo?.userId.equals(UserUtil.userId)) {
                holder.ivShare.visibility = View.INVISIBLE
            } else {
                holder.ivShare.visibility = View.VISIBLE
            }

            holder.ivShare.setOnClickListener {
                LogManager.d("PostDelegate1", "showReportDialog:" + item.toString())
                // Opens the report dialog directly instead of going through the callback. Both
                // result lambdas are empty.
                DialogUtil.showReportDialog(
                    context, item.postUserInfo.avatar, item.postUserInfo.nickname,
                    item.postUserInfo.userId, item.id, ReportType.POST,
                    item.postUserInfo.xingSheId,
                    {},
                    {}
                )
            }
            // The 4dp divider styling is applied, but the view is then hidden in feed mode.
            holder.line.layoutParams.apply {
                height = DisplayUtil.dip2px(4f)
                holder.line.layoutParams = this
            }
            holder.line.setBackgroundResource(R.drawable.line_bg_height_4)
            holder.line.visibility = View.GONE

            holder.tvCommentStr.visibility = View.GONE
            // Builds the first comment as nickname + "：" + content with @-mentions rendered. The
            // span range covers the nickname and the colon. For example, nickname "Ann" gives the
            // range 0 to 4, which covers "Ann：".
            item.postCommentList?.let { list ->
                if (list.isNotEmpty()) {
                    val comment = list.first()

                    holder.tvCommentStr.text = SpannableStringUtil.getCommentNicknameTextSpanString(
                        comment.commentUserInfo.nickname + "：" + getTextWithAt(context, 
                            list.first().commentContent,
                            holder.tvCommentStr.textSize
                        ),
                        0, comment.commentUserInfo.nickname.length + 1
                    )
                }
            }
        }

        // Writes the params back before any resizing, so later branches start from this object.
        holder.iv11.layoutParams = constraintLayoutParams
        // The play badge depends only on the video URL, regardless of which image is used as the
        // preview.
        if (!item.video.isNullOrBlank()) {
            holder.playButton1.visibility = View.VISIBLE
        } else {
            holder.playButton1.visibility = View.GONE
        }
        // An empty finalImageUrl means neither a cover nor an image exists, so the block is
        // skipped and the preview area stays gone.
        if (finalImageUrl.isNotEmpty()) {
            holder.llImage.visibility = View.VISIBLE
            // Full card width: screen width minus 15dp on each side. For example, on a 1080px
            // screen at 3x density this is 1080 − 45 − 45 = 990px.
            var maxW =
                ScreenUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.public_ui_15dp).toInt() - context.resources.getDimension(
                    R.dimen.public_ui_15dp
                ).toInt()
            
            // 根据内容类型设置最大宽度（px）
            val maxWidth = if (!item.videoCover.isNullOrBlank()) {
                // 视频使用整行宽度
                maxW
            } else {
                // 图片类型：横图和竖图都以268dp为基准
                context.resources.getDimension(R.dimen.public_ui_268dp).toInt()
            }
            
            // 如果有视频封面，按照4:3比例显示；如果是图片，设置最大宽度并按宽高比显示
            if (!item.videoCover.isNullOrBlank()) {
                // 处理视频封面显示
                LogManager.d("PostDelegate1", "处理视频封面: ${item.videoCover}")
                // Placeholder size until the real size is known: 990px wide gives 742px high.
                constraintLayoutParams.width = maxW
                constraintLayoutParams.height = (maxW * 0.75f).toInt() // 4:3比例
                holder.iv11.layoutParams = constraintLayoutParams
                // SIZE_ORIGINAL keeps the decoded drawable at source resolution, so its intrinsic
                // size gives the true aspect ratio used in the listener.
                var futureTarget = Glide.with(context).load(item.videoCover).override(Target.SIZE_ORIGINAL)
                        val requestBuilder = futureTarget.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(DisplayUtil.dip2px(4f))
                    )
                )
                requestBuilder.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogManager.e("PostDelegate1", "视频封面加载失败: ${e?.message}")
                        // Returning false lets Glide continue its normal failure handling on the
                        // target.
                        return false
                    }
                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Resizes only when a drawable arrives. The layout params are reread from
                        // the view, not taken from the captured object.
                        if (resource != null) {
                            val cw = resource.intrinsicWidth
                            val ch = resource.intrinsicHeight
                            // 调试信息
                            LogManager.d("PostDelegate1", "=== 视频封面调试信息 ===")
                            LogManager.d("PostDelegate1", "URL: ${item.videoCover}")
                            LogManager.d("PostDelegate1", "DataSource: ${dataSource?.name}")
                            LogManager.d("PostDelegate1", "实际尺寸: ${cw}x${ch}")
                            LogManager.d("PostDelegate1", "Drawable类型: ${resource.javaClass.simpleName}")
                            LogManager.d("PostDelegate1", "isFirstResource: $isFirstResource")
                            LogManager.d("PostDelegate1", "========================")
                            
                            // 根据实际图片尺寸设置ImageView
                            val cl = holder.iv11.layoutParams as ConstraintLayout.LayoutParams
                            // Portrait covers are fixed at 300dp high, with the width scaled to
                            // match. For example, a 720×1280 cover at 900px high gives a width of
                            // 900×720/1280 = 506px. Integer math multiplies before dividing to
                            // avoid truncating to zero.
                            if (ch > cw) {
                                // 竖向视频：高度固定为300dp
                                cl.height = context.resources.getDimension(R.dimen.public_ui_300dp).toInt()
                                cl.width = cl.height * cw / ch
                                // 使用CENTER_INSIDE保持完整比例
                                holder.iv11.scaleType = ImageView.ScaleType.CENTER_INSIDE
                                LogManager.d("PostDelegate1", "竖向视频设置: width=${cl.width}, height=${cl.height}, scaleType=CENTER_INSIDE")
                            } else {
                                // 横向视频：宽度铺满
                                cl.width = maxW
                                // Landscape and square covers fill maxW. For example, 1280×720 at
                                // 990px gives a height of 990×720/1280 = 556px.
                                cl.height = maxW * ch / cw
                                holder.iv11.scaleType = ImageView.ScaleType.CENTER_CROP
                                LogManager.d("PostDelegate1", "横向视频设置: width=${cl.width}, height=${cl.height}, scaleType=CENTER_CROP")
                            }
                            holder.iv11.layoutParams = cl
                        }
                        // Returning false lets Glide still set the drawable into iv11 after the
                        // resize.
                        return false
                    }
                }).into(holder.iv11)
            } else if (item.images.isNotEmpty()) {
                // 处理普通图片显示
                LogManager.d("PostDelegate1", "开始处理普通图片: ${item.images[0]}")
                
                // 横图和竖图都直接使用268dp作为maxW
                maxW = maxWidth
                
                // 先设置一个默认大小
                constraintLayoutParams.width = maxW
                // Images use the 268dp width, not the full row. At 3x density that is 804px wide,
                // with a 603px placeholder height.
                constraintLayoutParams.height = (maxW * 0.75f).toInt() // 4:3比例
                holder.iv11.layoutParams = constraintLayoutParams
                
                // Only the first image is previewed, whatever the size of the list.
                var futureTarget = Glide.with(context).load(item.images[0]).override(Target.SIZE_ORIGINAL)
                var requestBuilder = futureTarget.apply(
                    RequestOptions().transform(
                        CenterCrop(),
                        RoundedCorners(DisplayUtil.dip2px(4f))
                    )
                )
                
                requestBuilder.listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>?,
                        isFirstResource: Boolean
                    ): Boolean {
                        LogManager.e("PostDelegate1", "图片加载失败: ${e?.message}")
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable?,
                        model: Any?,
                        target: Target<Drawable>?,
                        dataSource: DataSource?,
                        isFirstResource: Boolean
                    ): Boolean {
                        if (resource != null) {
                            val cw = resource.intrinsicWidth
                            val ch = resource.intrinsicHeight
                            LogManager.d("PostDelegate1", "图片实际尺寸: width=$cw, height=$ch")
                            // For portrait images, maxW becomes the height instead. For example, a
                            // 600×800 image at 804px gives a width of 804×600/800 = 603px.
                            if (ch > cw) {
                                // 竖向图片：以maxW为高度缩放宽度
                                val cl = holder.iv11.layoutParams as ConstraintLayout.LayoutParams
                                cl.height = maxW
                                cl.width = maxW * cw / ch
                                holder.iv11.scaleType = ImageView.ScaleType.CENTER_CROP
                                holder.iv11.layoutParams = cl
                                LogManager.d("PostDelegate1", "纵向图片设置: width=${cl.width}, height=${cl.height}(${maxW}px), scaleType=CENTER_CROP")
                            } else {
                                // 横图：根据实际分辨率计算高度
                                val cl = holder.iv11.layoutParams as ConstraintLayout.LayoutParams
                                // Square images also take this branch. For example, an 800×600
                                // image at 804px wide gives a height of 603px. FIT_START pins the
                                // image to the top-left.
                                cl.width = maxW
                                cl.height = maxW * ch / cw
                                holder.iv11.scaleType = ImageView.ScaleType.FIT_START
                                holder.iv11.layoutParams = cl
                                LogManager.d("PostDelegate1", "横图设置: width=${cl.width}, height=${cl.height}, scaleType=FIT_START")
                            }
                        }
                        return false
                    }
                }).into(holder.iv11)
            }
        }
    }

    /**
     * Declared inner so the click listeners can reach the delegate's callback.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup runs on first access and is then cached for the holder's lifetime.
         */
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvTime: TextView by lazy { itemView.findViewById(R.id.tvTime) }
        val tvDesc: TextView by lazy { itemView.findViewById(R.id.tvDesc) }
        val iv11: ImageView by lazy { itemView.findViewById(R.id.iv1_1) }
        val playButton1: ImageView by lazy { itemView.findViewById(R.id.play_button1) }
        val ivShare: ImageView by lazy { itemView.findViewById(R.id.ivShare) }
        val like: View by lazy { itemView.findViewById(R.id.like) }
        val ivLike: ImageView by lazy { itemView.findViewById(R.id.ivLike) }
        val comment: View by lazy { itemView.findViewById(R.id.comment) }
        val ivComment: ImageView by lazy { itemView.findViewById(R.id.ivComment) }
        val tvLike: TextView by lazy { itemView.findViewById(R.id.tvLike) }
        val tvComment: TextView by lazy { itemView.findViewById(R.id.tvComment) }
        val tvCommentStr: TextView by lazy { itemView.findViewById(R.id.tv_comment_str) }
        val tvDelete: TextView by lazy { itemView.findViewById(R.id.tvDelete) }
        val tvCommunityName: TextView by lazy { itemView.findViewById(R.id.tv_community_name) }
        val communityHead: ImageView by lazy { itemView.findViewById(R.id.iv_community_head) }
        val btnToggleActions: ImageView by lazy { itemView.findViewById(R.id.btnToggleActions) }
        val llBottomActions: View by lazy { itemView.findViewById(R.id.llBottomActions) }
        val llImage: View by lazy { itemView.findViewById(R.id.llImage) }
        val line: View by lazy { itemView.findViewById(R.id.line) }

        init {
            // Wired once per holder rather than per bind. bindingAdapterPosition is read at tap
            // time, so the listener stays correct after the holder is rebound.
            iv11.setOnClickListener { callback.invoke(0, 0, bindingAdapterPosition) }
            // Flips the action row locally without notifying the host. onBindViewHolder collapses
            // it again on the next bind.
            btnToggleActions.setOnClickListener {
                if (llBottomActions.visibility == View.VISIBLE) {
                    llBottomActions.visibility = View.GONE
                } else {
                    llBottomActions.visibility = View.VISIBLE
                }
            }
        }
    }
}
