/*
 * Binds a Post into a list row showing its text, two rounded images, a relative date and a
 * community label, in one of two modes chosen by isCommentView. In comment mode the like, comment
 * and share controls are hidden, and only the user's own posts get a delete action. Otherwise
 * counts, like state and a report dialog are wired. Clicks are forwarded through callback as an
 * integer code plus two arguments, so the host decides what each code does. ItemHolder sets the
 * image and toggle listeners once per holder, while onBindViewHolder replaces the per-item
 * listeners on every bind.
 */
package com.mi20.xs.common.delegate.mine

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
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.UserUtil

/**
 * Codes sent here: 0 for an image or text tap (image index, position), 2 for comment (position,
 * null), 3 for like (position, current isLike), 4 for delete (post id, null) and 5 for community
 * (community id, null).
 */
class MyPostDelegate2(private var isCommentView: Boolean = false, val callback: (Int, Any?, Any?) -> Unit) :
    ItemViewDelegate<Post, MyPostDelegate2.ItemHolder>() {

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ItemHolder =
        ItemHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_my_post2, parent, false)
        )

    override fun onBindViewHolder(holder: ItemHolder, item: Post) {
        holder.run {
            tvDesc.text = item.postContent
            // A text tap reports image index 0, the same as tapping the first image;
            // bindingAdapterPosition is read when clicked, not at bind.
            tvDesc.setOnClickListener { callback.invoke(0, 0, bindingAdapterPosition) }
            // Indexes 0 and 1 are read directly, so the post must carry at least two images.
            GlideUtil.displayRoundUrl(item.images[0], iv21)
            GlideUtil.displayRoundUrl(item.images[1], iv22)
            tvDate.text = DateUtil.getTimeText2(item.createdAt)


            if (isCommentView) {
                tvLike.visibility = View.GONE
                ivLike.visibility = View.GONE
                tvComment.visibility = View.GONE
                ivComment.visibility = View.GONE
                ivShare.visibility = View.GONE
                // Made visible first and hidden below for other users' posts, since a recycled
                // holder may arrive in either state.
                tvDelete.visibility = View.VISIBLE
                if (item.postUserInfo.userId == UserUtil.getUserId()) {
                    tvDelete.setOnClickListener { callback.invoke(4, item.id, null) }
                } else {
                    tvDelete.visibility = View.GONE
                }
            } else {
                tvDelete.visibility = View.GONE
                tvLike.text = NumUtil.getNum(item.postLikeNum)
                ivLike.isSelected = item.isLike
                // Passes the like state seen at bind time; the row must be rebound for the icon
                // and count to change.
                ivLike.setOnClickListener { callback.invoke(3, bindingAdapterPosition, item.isLike) }
                tvComment.text = NumUtil.getNum(item.postCommentNum)
                ivComment.setOnClickListener { callback.invoke(2, bindingAdapterPosition, null) }

                // The report entry is hidden on the current user's own posts.
                if (item.postUserInfo?.userId.equals(UserUtil.getUserId())) {
                    ivShare.visibility = View.GONE
                } else {
                    ivShare.visibility = View.VISIBLE
                }

                ivShare.setOnClickListener {
                    DialogUtil.showReportDialog(
                        itemView.context, item.postUserInfo.avatar, item.postUserInfo.nickname, item.postUserInfo.userId,
                        item.id, ReportType.POST, item.postUserInfo.xingSheId, {}, {})
                }
            }

            // A community shows only when it has both an id and a non-blank name; otherwise a
            // fixed fallback label appears without an avatar.
            if (item.communityId != null && !item.communityName.isNullOrBlank()) {
                tvCommunityName.text = item.communityName
                GlideUtil.displayCircleUrl(item.communityAvatar, communityHead)
                communityHead.visibility = View.VISIBLE
            } else {
                tvCommunityName.text = "#关于你"
                communityHead.visibility = View.GONE
            }

            tvCommunityName.setOnClickListener {
                // Same test as above, so tapping the fallback label sends nothing.
                if (item.communityId == null || item.communityName.isNullOrBlank()) return@setOnClickListener
                callback.invoke(5, item.communityId!!, null)
            }
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Lookups are lazy; those touched in init resolve at construction, the rest on first bind.
         */
        val tvDesc: TextView by lazy { itemView.findViewById(R.id.tvDesc) }
        val iv21: ImageView by lazy { itemView.findViewById(R.id.iv4_1) }
        val iv22: ImageView by lazy { itemView.findViewById(R.id.iv4_2) }
        val ivShare: ImageView by lazy { itemView.findViewById(R.id.ivShare) }
        val ivLike: ImageView by lazy { itemView.findViewById(R.id.ivLike) }
        val ivComment: ImageView by lazy { itemView.findViewById(R.id.ivComment) }
        val tvCommunityName: TextView by lazy { itemView.findViewById(R.id.tv_community_name) }
        val communityHead: ImageView by lazy { itemView.findViewById(R.id.iv_community_head) }
        val tvLike: TextView by lazy { itemView.findViewById(R.id.tvLike) }
        val tvComment: TextView by lazy { itemView.findViewById(R.id.tvComment) }
        val tvDate: TextView by lazy { itemView.findViewById(R.id.tvDate) }
        val tvDelete: TextView by lazy { itemView.findViewById(R.id.tvDelete) }

        val btnToggleActions: ImageView by lazy { itemView.findViewById(R.id.btnToggleActions) }
        val llBottomActions: View by lazy { itemView.findViewById(R.id.llBottomActions) }

        /**
         * These listeners live as long as the holder and read the position at click time, which
         * may be RecyclerView.NO_POSITION while detached.
         */
        init {
            iv21.setOnClickListener { callback.invoke(0, 0, bindingAdapterPosition) }
            iv22.setOnClickListener { callback.invoke(0, 1, bindingAdapterPosition) }
            // onBindViewHolder never resets llBottomActions, so its shown or hidden state stays
            // with the holder when it is rebound to another post.
            btnToggleActions.setOnClickListener {
                // 切换操作区的显示/隐藏
                if (llBottomActions.visibility == View.VISIBLE) {
                    llBottomActions.visibility = View.GONE
                } else {
                    llBottomActions.visibility = View.VISIBLE
                }
            }
        }

        fun setPost(item: Post) {
            item.images.size
        }
    }
}
