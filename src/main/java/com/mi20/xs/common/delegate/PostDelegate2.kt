/*
 * Renders one two-image post as a RecyclerView row for a MultiType adapter. onCreateViewHolder
 * inflates the row, and onBindViewHolder fills it from a Post. Binding has two modes chosen by
 * isCommentView: a comment-page header with an owner-only delete, or a feed entry with like,
 * comment and report controls. Taps go back through the single callback with an integer code: 0
 * image, 1 avatar, 2 comment, 3 like, 4 delete, 5 community. ItemHolder wires the image and toggle
 * listeners once, so they read the adapter position at tap time.
 */
package com.mi20.xs.common.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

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
import com.mi20.xs.util.SpannableStringUtil
import com.mi20.xs.util.getTextWithAt
import com.mi20.xs.util.UserUtil

/**
 * isCommentView picks the layout mode for every row this delegate binds. callback takes (code,
 * first value, second value). For example, code 0 sends the image index and then the position, and
 * code 3 sends the position and then the current like state.
 */
class PostDelegate2(
    private var isCommentView: Boolean = false,
    private var isShowCommunity: Boolean = true,
    val callback: (Int, Any?, Any?) -> Unit
) : ItemViewDelegate<Post, PostDelegate2.ItemHolder>() {

    /**
     * The context parameter is not used, and the parent's context inflates the view instead.
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post2, parent, false)
        return ItemHolder(view)
    }

    /**
     * Requires item.images to hold at least two entries, since indices 0 and 1 are read without a
     * check.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: Post) {

        // Collapses the actions panel on every bind, so a recycled holder never keeps the panel
        // that a previous item had expanded.
        holder.llBottomActions.visibility=View.GONE
        val context = holder.itemView.context
        GlideUtil.displayCircleUrl(item.postUserInfo.avatar, holder.ivAvatar)
        holder.ivAvatar.setOnClickListener {
            // 设置跳转事件
            callback(1, item.postUserInfo.userId, null)
        }
        holder.tvName.text = item.postUserInfo.nickname
        holder.tvDesc.text = item.postContent
        holder.tvTime.text = DateUtil.getTimeText2(item.createdAt)
        holder.tvDesc.setOnClickListener { }
        holder.imageContainer.apply {
            visibility = View.VISIBLE
        }
        // The two images always go to iv21 and iv22 in this order, matching the indices 0 and 1
        // that the holder's click listeners report.
        GlideUtil.displayRoundUrl(item.images[0], holder.iv21)
        GlideUtil.displayRoundUrl(item.images[1], holder.iv22)
        if (isCommentView) {
            // 评论页
            holder.tvLike.visibility = View.GONE
            holder.ivLike.visibility = View.GONE
            holder.tvComment.visibility = View.GONE
            holder.ivComment.visibility = View.GONE
            holder.ivShare.visibility = View.INVISIBLE
            holder.tvCommentStr.visibility = View.GONE
            holder.llBottomActions.visibility = View.GONE

            holder.btnToggleActions.visibility=View.GONE
            // Only the post's author sees delete. The callback gets the post id rather than a
            // position, because the comment page may not index posts.
            if (item.postUserInfo.userId == UserUtil.getUserId()) {
                holder.tvDelete.visibility = View.VISIBLE
                holder.tvDelete.setOnClickListener {
                    callback(4, item.id, null)
                }
            } else {
                holder.tvDelete.visibility = View.GONE
            }

            // On the comment page the divider is shown as a thin 0.5dp line, converted to pixels
            // by DisplayUtil.
            holder.line.apply {
                layoutParams = layoutParams.apply {
                    layoutParams.height = DisplayUtil.dip2px(0.5f)
                }
                setBackgroundResource(R.drawable.line_white_height_1)
                visibility = View.VISIBLE
                holder.tvCommentStr.visibility = View.GONE
            }
        } else {
            // 动态详情
            holder.tvDelete.visibility = View.GONE
            holder.tvCommentStr.visibility = View.GONE

            holder.btnToggleActions.visibility=View.VISIBLE
            holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
            holder.ivLike.isSelected = item.isLike
            holder.like.setOnClickListener {
                // The position and current like state are read when the tap happens. The caller
                // can then flip the state and refresh that position. A holder no longer bound
                // reports RecyclerView.NO_POSITION (-1).
                callback(3, holder.bindingAdapterPosition, item.isLike)
            }
            holder.tvComment.text = NumUtil.getNum(item.postCommentNum)
            holder.comment.setOnClickListener {
                callback(2, holder.bindingAdapterPosition, null)
            }
            // 本人的动态隐藏举报
            if (item.postUserInfo?.userId.equals(UserUtil.getUserId())) {
                holder.ivShare.visibility = View.INVISIBLE
            } else {
                holder.ivShare.visibility = View.VISIBLE
            }


            holder.ivShare.setOnClickListener {
                LogManager.i("PostDelegate2", "item = $item")
                DialogUtil.showReportDialog(
                    context,
                    item.postUserInfo.avatar,
                    item.postUserInfo.nickname,
                    item.postUserInfo.userId,
                    item.id,
                    ReportType.POST,
                    item.postUserInfo.xingSheId,
                    {

                    },
                    {

                    })
            }
            // In feed mode the divider is given a 4dp height and background but stays GONE.
            holder.line.apply {
                layoutParams = layoutParams.apply {
                    layoutParams.height = DisplayUtil.dip2px(4f)

                }
                setBackgroundResource(R.drawable.line_bg_height_4)
                visibility = View.GONE
                holder.tvCommentStr.visibility = View.GONE
            }

            // 动态评论
            val commentList = item.postCommentList
            // Only the first comment is formatted. The text is built even though tvCommentStr is
            // left GONE in both modes.
            if (!commentList.isNullOrEmpty()) {
                val first = commentList.first()
                // The span covers the nickname plus the full-width colon. For nickname "Amy" (3
                // chars), the range 0..4 styles "Amy：" and leaves the comment text plain.
                holder.tvCommentStr.text =
                    SpannableStringUtil.getCommentNicknameTextSpanString(
                        first.commentUserInfo.nickname + "：" + getTextWithAt(
                            context,
                            commentList!!.first().commentContent, holder.tvCommentStr.textSize
                        ), 0, first.commentUserInfo.nickname.length + 1
                    )
            }
        }

        // A post counts as having a community only when both the id and a non-blank name exist.
        // Otherwise the tag is shown instead. A null or blank tag yields just "#", and tag "music"
        // yields "#music".
        if (item.communityId == null || item.communityName.isNullOrBlank()) {
            val tagName = if (item.tagName == null || item.tagName.isBlank()) "" else {
                item.tagName
            }
            holder.tvCommunityName.text = "#$tagName"
            holder.communityHead.visibility = View.GONE

            // Without the community image the label gets only 2dp of start padding. The other
            // branch uses 18dp while the image is visible.
            holder.tvCommunityName.setPadding(context.resources.getDimension(R.dimen.public_ui_2dp)
                .toInt(), holder.tvCommunityName.paddingTop,
                holder.tvCommunityName.paddingEnd, holder.tvCommunityName.paddingBottom)
        } else {
            holder.tvCommunityName.text = item.communityName
            GlideUtil.displayCircleUrl(item.communityAvatar, holder.communityHead)
            holder.communityHead.visibility = View.VISIBLE

            holder.tvCommunityName.setPadding(context.resources.getDimension(R.dimen.public_ui_18dp)
                .toInt(), holder.tvCommunityName.paddingTop,
                holder.tvCommunityName.paddingEnd, holder.tvCommunityName.paddingBottom)
        }
        // The listener is attached in both cases, but it reports code 5 only when the same
        // community check as above passes. Tapping a tag label does nothing.
        holder.tvCommunityName.setOnClickListener {
            if(item.communityId!=null && !item.communityName.isNullOrBlank()){
                callback(5, item.communityId!!, null)
            }

        }

    }

    /**
     * Inner, so init can reach the delegate's callback. Each view is looked up lazily once per
     * holder and then cached.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvTime by lazy { itemView.findViewById<TextView>(R.id.tvTime) }
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val imageContainer by lazy { itemView.findViewById<View>(R.id.imageContainer) }

        val iv21 by lazy { itemView.findViewById<ImageView>(R.id.iv4_1) }
        val iv22 by lazy { itemView.findViewById<ImageView>(R.id.iv4_2) }

        val ivShare by lazy { itemView.findViewById<ImageView>(R.id.ivShare) }

        val like by lazy { itemView.findViewById<View>(R.id.like) }
        val ivLike by lazy { itemView.findViewById<ImageView>(R.id.ivLike) }

        val comment by lazy { itemView.findViewById<View>(R.id.comment) }
        val ivComment by lazy { itemView.findViewById<ImageView>(R.id.ivComment) }
        val tvLike by lazy { itemView.findViewById<TextView>(R.id.tvLike) }
        val tvComment by lazy { itemView.findViewById<TextView>(R.id.tvComment) }

        val tvCommentStr by lazy { itemView.findViewById<TextView>(R.id.tv_comment_str) }
        val tvDelete by lazy { itemView.findViewById<TextView>(R.id.tvDelete) }
        val tvCommunityName by lazy { itemView.findViewById<TextView>(R.id.tv_community_name) }

        val communityHead by lazy { itemView.findViewById<ImageView>(R.id.iv_community_head) }


        val line by lazy { itemView.findViewById<View>(R.id.line) }

        val btnToggleActions by lazy { itemView.findViewById<ImageView>(R.id.btnToggleActions) }

        val llBottomActions by lazy { itemView.findViewById<View>(R.id.llBottomActions) }


        /**
         * Runs once per holder, not per bind. These listeners therefore take no item and identify
         * the row by bindingAdapterPosition at click time.
         */
        init {
            iv21.setOnClickListener {
                callback(0, 0, this.bindingAdapterPosition)
            }
            iv22.setOnClickListener {
                callback(0, 1, this.bindingAdapterPosition)
            }

            // Expanding or collapsing is local to this holder and is never reported through the
            // callback. The next bind collapses the panel again.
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
