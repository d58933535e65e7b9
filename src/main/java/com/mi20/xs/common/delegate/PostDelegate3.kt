/*
 * Binds a feed post with exactly three images into a RecyclerView row for a MultiType adapter, and
 * reports taps through one callback whose first argument is an action code. The callback's other
 * two arguments depend on the code: 0 gets (image index, row position), 1 gets (user id, null), 2
 * gets (row position, null), 3 gets (row position, liked flag), 4 gets (post id, null) and 5 gets
 * (community id, null). onBindViewHolder fills the views per item and sets per-item listeners.
 * ItemHolder wires listeners that do not depend on the item once, when the holder is created. The
 * constructor flag isCommentView switches between a compact layout with delete and divider and a
 * feed layout with like, comment, report and an expandable action bar.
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
 * isCommentView and isShowCommunity are fixed for the delegate's lifetime, so every row from one
 * instance uses the same mode; isShowCommunity is never read in this class.
 */
class PostDelegate3(private var isCommentView: Boolean = false,private var isShowCommunity: Boolean = true, val callback: (Int, Any?, Any?) -> Unit) :
    ItemViewDelegate<Post, PostDelegate3.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_post3, parent, false)
        return ItemHolder(view)
    }


    /**
     * Holders are recycled, so every view whose state depends on the item gets an explicit value
     * in both branches of each condition below; otherwise it would keep state left from a previous
     * post.
     */
    override fun onBindViewHolder(holder: ItemHolder, item: Post) {
        // 默认收起底部操作栏
        holder.llBottomActions.visibility = View.GONE
        var context = holder.itemView.context
        //头像
        GlideUtil.displayCircleUrl(item.postUserInfo.avatar, holder.ivAvatar)
        // Each bind replaces the listener, so the lambda always captures the post currently shown.
        holder.ivAvatar.setOnClickListener {
            callback.invoke(1, item.postUserInfo.userId, null)
        }

        holder.tvName.text = item.postUserInfo.nickname
        holder.tvDesc.text = item.postContent
        holder.tvTime.text = DateUtil.getTimeText2((item.createdAt))

        holder.tvDesc.setOnClickListener {
        }

        //图片
        holder.imageContainer.visibility = View.VISIBLE
        // Precondition: item.images must hold at least three entries, or indexing throws
        // IndexOutOfBoundsException.
        GlideUtil.displayRoundUrl(item.images[0], holder.iv31)
        GlideUtil.displayRoundUrl(item.images[1], holder.iv32)
        GlideUtil.displayRoundUrl(item.images[2], holder.iv33)

        if (isCommentView) {
            holder.tvLike.visibility = View.GONE
            holder.ivLike.visibility = View.GONE
            holder.tvComment.visibility = View.GONE
            holder.ivComment.visibility = View.GONE
            holder.ivShare.visibility = View.INVISIBLE
            holder.tvCommentStr.visibility = View.GONE
            holder.llBottomActions.visibility = View.GONE
            holder.btnToggleActions.visibility = View.GONE

            // Only the author of the post sees the delete action, which reports the post id rather
            // than a row position.
            if (item.postUserInfo.userId == UserUtil.getUserId()) {
                holder.tvDelete.visibility = View.VISIBLE
                holder.tvDelete.setOnClickListener {
                    callback.invoke(4, item.id, null)
                }
            } else {
                holder.tvDelete.visibility = View.GONE
            }
            // 设置分割线高度为 0.5dp
            val layoutParams = holder.line.layoutParams
            layoutParams.height = DisplayUtil.dip2px(0.5F)
            // The params are assigned back because changing the height field alone does not make
            // the view lay itself out again.
            holder.line.layoutParams = layoutParams
            holder.line.setBackgroundResource(R.drawable.line_white_height_1)
            holder.line.visibility = View.VISIBLE

            holder.tvCommentStr.visibility = View.GONE
        } else {
            holder.tvDelete.visibility = View.GONE
            holder.tvCommentStr.visibility = View.VISIBLE
            holder.btnToggleActions.visibility = View.VISIBLE

            //点赞数量
            holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
            holder.ivLike.isSelected = item.isLike
            holder.like.setOnClickListener {
                // bindingAdapterPosition is read when tapped, so it reflects moves since binding
                // and can be RecyclerView.NO_POSITION if the row is being removed; isLike is also
                // read from the item at tap time.
                callback.invoke(3, holder.bindingAdapterPosition, item.isLike)
            }
            //评论数量

            holder.tvComment.text = NumUtil.getNum(item.postCommentNum)

            holder.comment.setOnClickListener {
                callback.invoke(2, holder.bindingAdapterPosition, null)
            }

            //判断是否为自己的帖子
            val userId = item.postUserInfo?.userId
            // userId comes through a safe call, so a missing postUserInfo yields null, which does
            // not match the current user and leaves the report icon visible.
            if (userId.equals(UserUtil.getUserId())) {
                holder.ivShare.visibility = View.INVISIBLE
            } else {
                holder.ivShare.visibility = View.VISIBLE
            }
            holder.ivShare.setOnClickListener {
                    DialogUtil.showReportDialog(context, item.postUserInfo.avatar, item.postUserInfo.nickname,item.postUserInfo.userId,item.id,ReportType.POST,item.postUserInfo.xingSheId, {

                    }, {


                    })
            }

            // 设置分割线高度为 4dp
            val layoutParams = holder.line.layoutParams
            layoutParams.height = DisplayUtil.dip2px(4F)
            holder.line.layoutParams = layoutParams
            holder.line.setBackgroundResource(R.drawable.line_bg_height_4)
            // The feed style hides the divider, but its height and background are still reset so
            // that both modes leave it in a known state.
            holder.line.visibility = View.GONE

            holder.tvCommentStr.visibility =
                if (item.postCommentNum > 0 && item.postCommentList != null && item.postCommentList.size > 0)
                    View.VISIBLE else View.GONE
            holder.tvCommentStr.visibility = View.GONE

            //评论预览
            if(item.postCommentList != null && item.postCommentList.isNotEmpty()){
                val postComment = item.postCommentList.first()
                // The span covers the nickname plus the full-width colon: for nickname "Amy" it
                // runs from 0 to 4, covering "Amy：" but not the comment body after it.
                holder.tvCommentStr.text = SpannableStringUtil.getCommentNicknameTextSpanString(
                    postComment.commentUserInfo.nickname +
                            "："+
                            getTextWithAt(context, item.postCommentList.first().commentContent,
                        holder.tvCommentStr.textSize), 0, postComment.commentUserInfo.nickname.length+1)
            }
        }
        // 设置社区名
        if (item.communityId != null && item.communityName != null && item.communityName.isNotBlank()) {
            holder.tvCommunityName.text = item.communityName
            GlideUtil.displayCircleUrl(item.communityAvatar, holder.communityHead)
            holder.communityHead.visibility = View.VISIBLE
            // The start padding is wider when the community avatar is shown than in the tag-only
            // case at 2dp.
            holder.tvCommunityName.setPadding(context.resources.getDimension(R.dimen.public_ui_18dp).toInt(),
                holder.tvCommunityName.paddingTop,holder.tvCommunityName.paddingEnd,holder.tvCommunityName.paddingBottom)

        } else {
            // A null or blank tag gives an empty string, so the label shows a lone "#".
            val tagName = if (item.tagName == null || item.tagName.isBlank()) ""
            else item.tagName
            holder.tvCommunityName.text = "#${tagName}"
            holder.communityHead.visibility = View.GONE
            holder.tvCommunityName.setPadding(context.resources.getDimension(R.dimen.public_ui_2dp).toInt(),
                holder.tvCommunityName.paddingTop,holder.tvCommunityName.paddingEnd,holder.tvCommunityName.paddingBottom)
        }
        holder.tvCommunityName.setOnClickListener {
            // This is the same check as the label branch above, so taps on a tag-only label send
            // no callback.
            if(item.communityId != null && item.communityName != null && item.communityName.isNotBlank()) {
                callback.invoke(5, item.communityId, null)
            }
        }
    }

    /**
     * ItemHolder is inner so its init block can reach the delegate's callback. Views are looked up
     * lazily, but init touches the image views, the toggle button and the action bar, so those
     * lookups run at construction.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvTime: TextView by lazy { itemView.findViewById(R.id.tvTime) }
        val tvDesc: TextView by lazy { itemView.findViewById(R.id.tvDesc) }
        val imageContainer: View by lazy { itemView.findViewById(R.id.imageContainer) }

        //3图
        val iv31: ImageView by lazy { itemView.findViewById(R.id.iv3_1) }
        val iv32: ImageView by lazy { itemView.findViewById(R.id.iv3_2) }
        val iv33: ImageView by lazy { itemView.findViewById(R.id.iv3_3) }


        val ivShare: ImageView by lazy { itemView.findViewById(R.id.ivShare) }
        val like: View by lazy { itemView.findViewById(R.id.like) }
        val ivLike: ImageView by lazy { itemView.findViewById(R.id.ivLike) }
        val comment: View by lazy { itemView.findViewById(R.id.comment) }
        val ivComment: ImageView by lazy { itemView.findViewById(R.id.ivComment) }

        //点赞和评论
        val tvLike: TextView by lazy { itemView.findViewById(R.id.tvLike) }
        val tvComment: TextView by lazy { itemView.findViewById(R.id.tvComment) }
        val tvCommentStr: TextView by lazy { itemView.findViewById(R.id.tv_comment_str) }
        val tvDelete: TextView by lazy { itemView.findViewById(R.id.tvDelete) }
        val tvCommunityName: TextView by lazy { itemView.findViewById(R.id.tv_community_name) }
        val communityHead: ImageView by lazy { itemView.findViewById(R.id.iv_community_head) }
        val line: View by lazy { itemView.findViewById(R.id.line)}

        //  这两个成员变量在 ViewHolder 内部作为类成员
        val btnToggleActions: android.widget.ImageView by lazy { itemView.findViewById(R.id.btnToggleActions) }
        val llBottomActions: View by lazy { itemView.findViewById(R.id.llBottomActions) }

        init {
            iv31.setOnClickListener {
                // Wired once per holder rather than per bind; the position is read at tap time so
                // it stays correct after the holder is reused for another row.
                callback.invoke(0, 0, bindingAdapterPosition)
            }
            iv32.setOnClickListener {
                callback.invoke(0, 1, bindingAdapterPosition)
            }
            iv33.setOnClickListener {
                callback.invoke(0, 2, bindingAdapterPosition)
            }
            // 三点按钮点击事件，用于切换展开/收起
            btnToggleActions.setOnClickListener {

                // Expanding or collapsing is purely local view state and sends no callback;
                // onBindViewHolder collapses it again on the next bind.
                if (llBottomActions.visibility == View.VISIBLE) {
                    llBottomActions.visibility = View.GONE
                } else {
                    llBottomActions.visibility = View.VISIBLE
                }


            }
        }



    }


}
