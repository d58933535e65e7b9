/*
 * Binds a post with four images into one row of a MultiType list, either in a feed or on a comment
 * screen. ItemHolder finds its views lazily and sets up the listeners that never change: the image
 * taps and the toggle for the bottom action bar. onBindViewHolder fills the row again each time it
 * is reused. Clicks are not handled here but passed to the single callback, whose first argument
 * is an action code: 0 image, 1 avatar, 2 comment, 3 like, 4 delete, 5 community. isCommentView
 * picks between a reduced row with a delete option and the full row with counts, like, comment and
 * report controls.
 */
package com.mi20.xs.common.delegate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.view.isVisible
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
 * The callback gets an action code followed by two arguments whose meaning depends on that code,
 * for example the image index and adapter position for code 0.
 */
class PostDelegate4(
    private var isCommentView: Boolean = false,
    private var isShowCommunity: Boolean = true,
    val callback: (Int, Any?, Any?) -> Unit
) : ItemViewDelegate<Post, PostDelegate4.ItemHolder>() {

    /**
     * Inner, so its listeners can reach the delegate's callback. Each lazy property calls
     * findViewById only on first access and reuses the result afterwards.
     */
    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar by lazy { itemView.findViewById<ImageView>(R.id.ivAvatar) }
        val tvName by lazy { itemView.findViewById<TextView>(R.id.tvName) }
        val tvTime by lazy { itemView.findViewById<TextView>(R.id.tvTime) }
        val tvDesc by lazy { itemView.findViewById<TextView>(R.id.tvDesc) }
        val imageContainer by lazy { itemView.findViewById<View>(R.id.imageContainer) }
        val iv41 by lazy { itemView.findViewById<ImageView>(R.id.iv4_1) }
        val iv42 by lazy { itemView.findViewById<ImageView>(R.id.iv4_2) }
        val iv43 by lazy { itemView.findViewById<ImageView>(R.id.iv4_3) }
        val iv44 by lazy { itemView.findViewById<ImageView>(R.id.iv4_4) }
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
         * These listeners are set once per holder, not per bind. bindingAdapterPosition is read at
         * click time, so it reflects the row's current position rather than the one at creation.
         */
        init {
            iv41.setOnClickListener {
                callback.invoke(0,0,bindingAdapterPosition)
            }
            iv42.setOnClickListener {
                callback.invoke(0,1,bindingAdapterPosition)
            }
            iv43.setOnClickListener {
                callback.invoke(0,2,bindingAdapterPosition)
            }
            iv44.setOnClickListener {
                callback.invoke(0,3,bindingAdapterPosition)
            }
            // This only flips local visibility and reports nothing. onBindViewHolder hides the bar
            // again, so a recycled row never opens already expanded.
            btnToggleActions.setOnClickListener {
                if (llBottomActions.isVisible){
                    llBottomActions.isVisible = false
                }else{
                    llBottomActions.isVisible = true
                }
            }
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ItemHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.item_post4,
            parent, false
        )
        return ItemHolder(view)
    }

    override fun onBindViewHolder(
        holder: ItemHolder,
        item: Post
    ) {
        // Reset first so an action bar opened on a previous item does not carry over.
        holder.llBottomActions.visibility = View.GONE
        val context = holder.itemView.context
        GlideUtil.displayCircleUrl(
            item.postUserInfo.avatar,
            holder.ivAvatar
        )
        // Code 1 passes the author's user id, with no second argument.
        holder.ivAvatar.setOnClickListener {
            callback.invoke(1,item.postUserInfo.userId,null)
        }
        holder.tvName.text = item.postUserInfo.nickname
        holder.tvDesc.text = item.postContent
        holder.tvTime.text = DateUtil.getTimeText2(item.createdAt)
        holder.tvDesc.setOnClickListener { }
        holder.imageContainer.visibility = View.VISIBLE
        // Indexes 0 to 3 are read directly, so the post must carry at least four images or this
        // throws IndexOutOfBoundsException.
        GlideUtil.displayRoundUrl(item.images[0], holder.iv41)
        GlideUtil.displayRoundUrl(item.images[1], holder.iv42)
        GlideUtil.displayRoundUrl(item.images[2], holder.iv43)
        GlideUtil.displayRoundUrl(item.images[3], holder.iv44)
        // Comment-screen layout: like, comment and count views are hidden and the action toggle is
        // removed.
        if (isCommentView) {
            holder.tvLike.visibility = View.GONE
            holder.ivLike.visibility = View.GONE
            holder.tvComment.visibility = View.GONE
            holder.ivComment.visibility = View.GONE
            // INVISIBLE rather than GONE, so the share icon still keeps its space in the layout.
            holder.ivShare.visibility = View.INVISIBLE
            holder.tvCommentStr.visibility = View.GONE
            holder.llBottomActions.visibility = View.GONE
            holder.btnToggleActions.visibility = View.GONE
            // Only the post's author sees delete, which sends code 4 with the post id.
            if (item.postUserInfo.userId == UserUtil.userId) {
                holder.tvDelete.visibility = View.VISIBLE
                holder.tvDelete.setOnClickListener {
                    callback.invoke(4,item.id,null)
                }

            } else {
                holder.tvDelete.visibility = View.GONE
            }
            // A thin divider of 0.5dp, shown on the comment screen.
            val layoutParams = holder.line.layoutParams
            layoutParams.height =
                DisplayUtil.dip2px(0.5f)
            holder.line.layoutParams = layoutParams
            holder.line.setBackgroundResource(R.drawable.line_white_height_1)
            holder.line.visibility = View.VISIBLE
            holder.tvCommentStr.visibility = View.GONE
        } else {
            // Feed layout: counts, like, comment, report and the action toggle are active.
            holder.tvDelete.visibility = View.GONE
            holder.tvCommentStr.visibility = View.GONE
            holder.btnToggleActions.visibility = View.VISIBLE

            //  点赞数
            holder.tvLike.text = NumUtil.getNum(item.postLikeNum)
            holder.ivLike.isSelected = item.isLike
            holder.like.setOnClickListener {
                // Passes the current isLike captured at bind time so the receiver can tell like
                // from unlike. The list must rebind the row after a change, or a second tap sends
                // the stale value.
                callback.invoke(3,holder.bindingAdapterPosition,item.isLike)
            }

            //  评论数
            holder.tvComment.text = NumUtil.getNum(
                item.postCommentNum
            )
            // Code 2 sends only the adapter position.
            holder.comment.setOnClickListener {
                callback.invoke(2,holder.bindingAdapterPosition,null)
            }

            //  分享按钮
            item.postUserInfo?.userId.equals(
                UserUtil.userId
            ).run {
                // this is the result of comparing the author's id with the signed-in user's id.
                // Own posts get an invisible button.
                if (this) {
                    holder.ivShare.visibility = View.INVISIBLE
                } else {
                    holder.ivShare.visibility = View.VISIBLE
                }
            }
            holder.ivShare.setOnClickListener {
                // The icon opens a report dialog filled with the author and the post, typed
                // ReportType.POST. Both trailing lambdas are empty, so nothing happens here
                // afterwards.
                DialogUtil.showReportDialog(
                    context,
                    item.postUserInfo.avatar,
                    item.postUserInfo.nickname,
                    item.postUserInfo.userId,
                    item.id,
                    ReportType.POST,
                    item.postUserInfo.xingSheId,
                    {},
                    {}
                )
            }
            //  分割线
            val layoutParams = holder.line.layoutParams
            layoutParams.height =
                DisplayUtil.dip2px(4.0f)
            holder.line.layoutParams = layoutParams
            holder.line.setBackgroundResource(R.drawable.line_bg_height_4)
            holder.line.visibility = View.GONE
            holder.tvCommentStr.visibility = View.GONE
            //  评论
            item.postCommentList?.let {
                // Builds a preview from the first comment as the nickname, a full-width colon,
                // then the content with mentions. The span covers 0 to nickname length + 1, so for
                // "Ann" it is 0 to 4 and styles "Ann：".
                if (it.isNotEmpty()) {
                    val comment = item.postCommentList.first()
                    holder.tvCommentStr.text = SpannableStringUtil.getCommentNicknameTextSpanString(
                        comment.commentUserInfo.nickname + "：" + getTextWithAt(
                            context,
                            item.postCommentList.first().commentContent,
                            holder.tvCommentStr.textSize
                        ),
                        0,
                        comment.commentUserInfo.nickname.length + 1
                    )
                }
            }
        }


        val communityName = item.communityName
        // Without both a community id and a non-blank name, the row falls back to the tag: "#"
        // plus tagName, or just "#" when the tag is blank. The community icon is hidden and the
        // start padding shrinks to 2dp.
        if (item.communityId == null || communityName.isNullOrBlank()) {
            val tagName = if (item.tagName.isNullOrBlank()) ""
            else item.tagName
            holder.tvCommunityName.text = "#${tagName}"
            holder.communityHead.visibility = View.GONE
            holder.tvCommunityName.setPadding(
                context.resources.getDimension(R.dimen.public_ui_2dp)
                    .toInt(),
                holder.tvCommunityName.paddingTop,
                holder.tvCommunityName.paddingEnd,
                holder.tvCommunityName.paddingBottom
            )

        } else {
            // With a community, the 18dp start padding leaves room for the round community icon.
            holder.tvCommunityName.text = item.communityName
            GlideUtil.displayCircleUrl(
                item.communityAvatar,
                holder.communityHead
            )
            holder.communityHead.visibility = View.VISIBLE
            holder.tvCommunityName.setPadding(
                context.resources.getDimension(R.dimen.public_ui_18dp)
                    .toInt(),
                holder.tvCommunityName.paddingTop,
                holder.tvCommunityName.paddingEnd,
                holder.tvCommunityName.paddingBottom
            )
        }
        // The same condition is checked again at click time, so taps on the tag fallback do
        // nothing. A community sends code 5 with its id.
        holder.tvCommunityName.setOnClickListener {
            if (item.communityId != null && !item.communityName.isNullOrBlank())
                callback.invoke(5,item.communityId!!,null)
        }
    }
}
