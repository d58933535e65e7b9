/*
 * Binds a Post into one row of a multitype RecyclerView list: its text, a cover image sized to the
 * picture's aspect ratio, a date, a community label, and either like/comment/report controls or a
 * delete control, chosen by isCommentView. User actions are not handled here. Each one is passed
 * to callback as an integer code plus up to two arguments. Cover sizing happens in two passes: a
 * fixed 4:3 placeholder size before loading, then a size recomputed in the Glide listener once the
 * decoded drawable's intrinsic size is known. ItemHolder finds its views lazily and wires the
 * cover click and expand toggle once, while per-item listeners are reset on every bind.
 */
package com.mi20.xs.common.delegate.mine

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
import com.mi20.xs.util.UserUtil

/**
 * isCommentView picks the row mode for every item this delegate binds. callback receives a code (0
 * open, 2 comment, 3 like, 4 delete, 5 community in the calls below) and two code-specific
 * arguments.
 */
class MyPostDelegate1(private var isCommentView:Boolean=false,
    val callback: (Int, Any?,Any?) -> Unit
) : ItemViewDelegate<Post, MyPostDelegate1.ItemHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
     * lets the layout's root params resolve.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.item_my_post1, parent, false)
        return ItemHolder(itemView)

    }

    /**
     * Holders are recycled, so every branch below sets both content and visibility. Otherwise a
     * row would keep values from the item it showed before.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: Post) {
        val context = holder.itemView.context
        holder.tvDesc.text=item.postContent
        holder.tvDesc.setOnClickListener {
            LogManager.d("MyPostDelegate1", "tvDesc点击: position=${holder.bindingAdapterPosition}")
            // The position is read when the click happens, not at bind time, so it matches the
            // row's current place in the adapter.
            callback(0,0,holder.bindingAdapterPosition)
        }
        
        // 处理封面图显示
        val params = holder.iv11.layoutParams as ConstraintLayout.LayoutParams
        // A non-blank videoCover wins even when images exist. With a blank videoCover and images
        // ["a","b"], the cover is "a". With neither, coverUrl is empty and the image is hidden.
        val coverUrl = when {
            !item.videoCover.isNullOrBlank() -> item.videoCover // 视频封面
            item.images.isNotEmpty() -> item.images[0] // 第一张图片
            else -> "" // 无图片
        }
        // 有视频就显示播放键
        if (!item.video.isNullOrBlank()) {
            // The play icon depends on video, not on the cover. A post with a video but no
            // videoCover shows its first image with the play icon over it.
            holder.playButton1.visibility = View.VISIBLE
        }else{
            holder.playButton1.visibility=View.GONE
        }
        if (coverUrl.isNotEmpty()) {
            holder.iv11.visibility = View.VISIBLE
            // 计算屏幕宽度和默认大小
            val screenWidth = ScreenUtil.getScreenWidth(context) - context.resources.getDimension(R.dimen.public_ui_15dp).toInt() -context.resources.getDimension(R.dimen.public_ui_15dp).toInt()
            // screenWidth is the screen width minus two public_ui_15dp margins. For example, a
            // 1080 px screen with 45 px margins gives 990.
            val defaultWidth = context.resources.getDimension(R.dimen.public_ui_268dp).toInt()
            
            // 如果是视频封面，使用可用宽度，高度为宽度的75%
            if (!item.videoCover.isNullOrBlank()) {
                LogManager.d("MyPostDelegate1", "处理视频封面: ${item.videoCover}")
                val videoWidth = screenWidth
                // This is a placeholder size used until the image arrives. 990 px gives a height
                // of 742 (4:3). The listener replaces it.
                params.width = videoWidth
                params.height =  (videoWidth * 0.75f).toInt() // 高度为宽度的75%
                holder.iv11.layoutParams = params
                // SIZE_ORIGINAL keeps the decoded drawable at the source size, so its intrinsic
                // width and height give the real aspect ratio used in onResourceReady.
                Glide.with(context)
                    .load(item.videoCover)
                    .override(Target.SIZE_ORIGINAL)
                    .apply(
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(DisplayUtil.dip2px(4f)))
                    )
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogManager.e("MyPostDelegate1", "视频封面加载失败: ${e?.message}")
                            // Returning false lets Glide carry on with its normal failure
                            // handling. The view keeps the placeholder size.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            resource?.let { drawable ->
                                val width = drawable.intrinsicWidth
                                val height = drawable.intrinsicHeight
                                // The layout params are fetched again because this runs later,
                                // after the load completes.
                                val params = holder.iv11.layoutParams as ConstraintLayout.LayoutParams

                                // For a portrait frame the height is fixed at public_ui_300dp and
                                // the width scaled. A 720x1280 frame with a 900 px cap gives width
                                // 900*720/1280 = 506.
                                if (height > width) {
                                    // 竖图，按高度缩放
                                    val maxHeight = context.resources.getDimension(R.dimen.public_ui_300dp).toInt()
                                    params.height = maxHeight
                                    params.width = (maxHeight * width) / height
                                    holder.iv11.scaleType = ImageView.ScaleType.CENTER_INSIDE
                                } else {
                                    // 横图或正方形图，按宽度缩放
                                    params.width = videoWidth
                                    // Multiplying before the integer division keeps precision. A
                                    // 1920x1080 frame at width 990 gives 990*1080/1920 = 556. A
                                    // square frame takes this branch.
                                    params.height = (videoWidth * height) / width
                                    holder.iv11.scaleType = ImageView.ScaleType.CENTER_CROP
                                }
                                holder.iv11.layoutParams = params
                            }
                            // false means Glide still sets the drawable into iv11 itself.
                            return false
                        }
                    })
                    .into(holder.iv11)
            } else if (item.images.isNotEmpty()) {
                // 如果是普通图片，使用268dp宽度，根据比例计算高度
                LogManager.d("MyPostDelegate1", "开始处理普通图片: ${item.images[0]}")
                // Plain images start from the public_ui_268dp width at 4:3, instead of the full
                // available width used for video covers.
                params.width = defaultWidth
                params.height = (defaultWidth * 0.75f).toInt()
                holder.iv11.layoutParams = params
                Glide.with(context)
                    .load(item.images[0])
                    .override(Target.SIZE_ORIGINAL)
                    .apply(
                        RequestOptions()
                            .transform(CenterCrop(), RoundedCorners(DisplayUtil.dip2px(4f)))
                    )
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            LogManager.e("MyPostDelegate1", "图片加载失败: ${e?.message}")
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable?,
                            model: Any?,
                            target: Target<Drawable>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            resource?.let { drawable ->
                                val width = drawable.intrinsicWidth
                                val height = drawable.intrinsicHeight
                                // 判断是竖图还是横图
                                if (height > width) {
                                    val paramsY = holder.iv11.layoutParams as ConstraintLayout.LayoutParams
                                    // 竖图，按高度缩放（高度为268dp）
                                    paramsY.height = defaultWidth
                                    // For a portrait image the height takes the default width's
                                    // value. With 804 px, a 600x800 image gets width 804*600/800 =
                                    // 603.
                                    paramsY.width = (defaultWidth * width) / height
                                    holder.iv11.scaleType = ImageView.ScaleType.CENTER_CROP
                                    holder.iv11.layoutParams = paramsY
                                } else {
                                    val paramsY = holder.iv11.layoutParams as ConstraintLayout.LayoutParams
                                    // 横图或正方形图，按宽度缩放（保持268dp宽度）
                                    paramsY.width = defaultWidth
                                    // For a landscape image the width stays fixed. A 1200x900
                                    // image at 804 px gets height 804*900/1200 = 603, top-aligned
                                    // by FIT_START.
                                    paramsY.height = (defaultWidth * height) / width
                                    holder.iv11.scaleType = ImageView.ScaleType.FIT_START
                                    holder.iv11.layoutParams = paramsY
                                }
                            }
                            return false
                        }
                    })
                    .into(holder.iv11)
            }
        } else {
            // 隐藏封面图ImageView
            holder.iv11.visibility = View.GONE
            // With no cover there is nothing to overlay, so the play icon is hidden even when a
            // video exists.
            holder.playButton1.visibility=View.GONE
        }
        
        holder.tvDate.text = DateUtil.getTimeText2(item.createdAt)
        // Comment mode hides all counters and the share icon. Delete is offered only when the
        // post's author is the current user.
        if (isCommentView) {
            holder.tvLike.visibility=View.GONE
            holder.ivLike.visibility=View.GONE
            holder.tvComment.visibility=View.GONE
            holder.ivComment.visibility=View.GONE
            holder.ivShare.visibility=View.GONE
            holder.tvDelete.visibility=View.VISIBLE
            if (item.postUserInfo.userId == UserUtil.getUserId()) {
                //我的评论里可以删除评论
                holder.tvDelete.setOnClickListener {
                    // Delete passes the item id rather than the position, so the receiver
                    // identifies the entry by id.
                    callback(4, item.id, null)
                }
            } else {
                //不是我的帖子
                holder.tvDelete.visibility = View.GONE
            }
        }else{
            holder.tvDelete.visibility = View.GONE
            holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
            holder.ivLike.isSelected = item.isLike
            //点赞
            holder.ivLike.setOnClickListener {
                // The current isLike is passed so the receiver knows the state at click time. The
                // icon is not toggled here; it only changes when the row is bound again.
                callback(3, holder.bindingAdapterPosition, item.isLike)
            }
            //评论
            holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
            holder.ivComment.setOnClickListener {
                callback(2, holder.bindingAdapterPosition, null)
            }
            // The share icon is shown only on other users' posts. Its click opens a report dialog
            // for this post, with empty callbacks for both outcomes.
            if (item.postUserInfo?.userId != UserUtil.getUserId()){
                holder.ivShare.visibility=View.VISIBLE
            }else{
                holder.ivShare.visibility=View.GONE
            }
            holder.ivShare.setOnClickListener {
                DialogUtil.showReportDialog(
                    holder.itemView.context,
                    item.postUserInfo.avatar,
                    item.postUserInfo.nickname,
                    item.postUserInfo.userId,
                    item.id,
                    ReportType.POST,
                    item.postUserInfo.xingSheId,
                    {
                    },
                    {
                    }
                )
            }
        }
        // 显示社区信息
        if (item.communityId != null && !item.communityName.isNullOrBlank()) {
            // The community avatar is shown only when both an id and a non-blank name exist.
            holder.tvCommunityName.text = item.communityName
            GlideUtil.displayCircleUrl(item.communityAvatar, holder.communityHead)
            holder.communityHead.visibility=View.VISIBLE

        } else {
            // The fallback label is set on every bind so a recycled row drops the previous item's
            // community name.
            holder.tvCommunityName.text = "#关于你"
            holder.communityHead.visibility=View.GONE
        }
        // The listener is set on every row but only fires callback 5 under the same condition that
        // showed a real community. It passes communityId as the second argument.
        holder.tvCommunityName.setOnClickListener {
            if (item.communityId != null && !item.communityName.isNullOrBlank()) {
                callback(5, item.communityId!!, null)
            }
        }
    }

    /**
     * ItemHolder is inner so its init block can reach the delegate's callback.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each lookup runs on first access. init touches iv11, btnToggleActions and
         * llBottomActions, so those are found when the holder is created.
         */
        val tvDesc: TextView by lazy { itemView.findViewById(R.id.tvDesc) }
        val iv11: ImageView by lazy { itemView.findViewById(R.id.iv1_1) }
        val playButton1:ImageView by lazy { itemView.findViewById(R.id.play_button1) }
        
        val ivShare: ImageView by lazy { itemView.findViewById(R.id.ivShare) }
        val ivLike: ImageView by lazy { itemView.findViewById(R.id.ivLike) }
        val ivComment: ImageView by lazy { itemView.findViewById(R.id.ivComment) }
        val tvCommunityName: TextView by lazy { itemView.findViewById(R.id.tv_community_name) }
        val communityHead:  ImageView by lazy { itemView.findViewById(R.id.iv_community_head) }

        
        val tvLike: TextView by lazy { itemView.findViewById(R.id.tvLike) }
        val tvComment: TextView by lazy { itemView.findViewById(R.id.tvComment) }
        
        val tvDate: TextView by lazy { itemView.findViewById(R.id.tvDate) }
        val tvDelete: TextView by lazy { itemView.findViewById(R.id.tvDelete) }
        
        // 展开/收起相关控件
        val btnToggleActions: ImageView by lazy { itemView.findViewById(R.id.btnToggleActions) }
        val llBottomActions: View by lazy { itemView.findViewById(R.id.llBottomActions) }

        /**
         * These listeners are set once per holder, not per bind, because they depend only on the
         * holder. The position is read when clicked.
         */
        init {
            
            // 封面图点击事件
            iv11.setOnClickListener {
                callback(0, 0, bindingAdapterPosition)
            }
            
            // 展开/收起按钮点击事件
            btnToggleActions.setOnClickListener {
                // The expanded state lives in the view, not in Post, and onBindViewHolder never
                // resets it. A recycled holder therefore keeps whatever state it last had.
                if (llBottomActions.visibility == View.VISIBLE) {
                    // 收起
                    llBottomActions.visibility = View.GONE
                } else {
                    // 展开
                    llBottomActions.visibility = View.VISIBLE
                }
            }
        }

        fun setPost(item: Post) {
            item.images.size
        }
    }
}
