/*
 * Renders one reply comment row from a ThreeComment: avatar, nickname, text with @-mentions built
 * by getTextWithAt, formatted like count and time, and a like icon whose selected state mirrors
 * isLike. Clicks on the like icon, the avatar and the whole row go to three abstract callbacks, so
 * a concrete subclass supplies the behaviour. CommentHolder looks each child view up by id only on
 * its first access.
 */
package com.mi20.xs.main.fragment.home.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.ThreeComment
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.getTextWithAt

abstract class PostThreeCommentAdapter :
    ItemViewDelegate<ThreeComment, PostThreeCommentAdapter.CommentHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): CommentHolder {
        val view =  LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post_three_comment, parent, false)
        return CommentHolder(view)
    }

    override fun onBindViewHolder(holder: CommentHolder, threeComment:ThreeComment) {
        val commentUserInfo = threeComment.comment.commentUserInfo
        val comment = threeComment.comment
        // The avatar is loaded asynchronously through GlideUtil into the recycled ImageView.
        GlideUtil.displayRoundUrl(commentUserInfo.avatar, holder.ivAvatar)
        holder.tvName.text = commentUserInfo.nickname
        holder.tvContent.text =
            getTextWithAt(
                holder.tvContent.context,
                comment.commentContent,
                holder.tvContent.textSize
            )
        holder.tvNum.text = NumUtil.getNum(comment.commentLikeNum)
        holder.tvTime.text = DateUtil.getTimeText(comment.createdAt)
        holder.ivLike.setImageResource(R.drawable.selector_like_w_r)
        // The selector drawable set just above picks its liked or unliked image from this selected
        // flag.
        holder.ivLike.isSelected = comment.isLike
        holder.ivLike.setOnClickListener {
            // Both the position and isLike are read when the click happens, not at bind time. The
            // position can therefore be RecyclerView.NO_POSITION (-1) while the row is being
            // removed.
            onThreeCommentLikeClick(holder.bindingAdapterPosition, comment.isLike)
        }
        holder.ivAvatar.setOnClickListener {
            onThreeCommentAvatarClick(commentUserInfo.userId)
        }
        holder.itemView.setOnClickListener {
            // The item's fatherPosition is passed on with the row's own position so the handler
            // can locate the parent comment.
            onThreeCommentItemClick(holder.itemView, holder.bindingAdapterPosition,threeComment.fatherPosition)
        }
    }

    abstract fun onThreeCommentAvatarClick(userId: String)

    abstract fun onThreeCommentLikeClick(position: Int, isLike: Boolean)

    abstract fun onThreeCommentItemClick(view: View, position: Int, fatherPosition: Int)


    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivAvatar: ImageView by lazy { itemView.findViewById(R.id.ivAvatar) }
        val ivLike: ImageView by lazy { itemView.findViewById(R.id.ivLike) }
        val tvName: TextView by lazy { itemView.findViewById(R.id.tvName) }
        val tvNum: TextView by lazy { itemView.findViewById(R.id.tvNum) }
        val tvContent: TextView by lazy { itemView.findViewById(R.id.tvContent) }
        val tvTime: TextView by lazy { itemView.findViewById(R.id.tvTime) }
    }

}
