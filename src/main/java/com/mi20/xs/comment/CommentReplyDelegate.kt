/*
 * Binds a reply to a comment into an item_comment_child row for the MultiType adapter and leaves
 * every click outcome to a subclass. onBindViewHolder fills the avatar, name, content and time.
 * When the reply answers another reply, it puts that user's nickname in front of the content. The
 * like count is shown only when it is positive. Taps on the like icon, avatar, text or row pass
 * the adapter position or user id to the abstract callbacks, and CommentReplyHolder resolves each
 * child view lazily, only once.
 */
package com.mi20.xs.comment

import android.content.Context
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.CommentReply
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.NumUtil
import com.mi20.xs.util.getTextWithAt

abstract class CommentReplyDelegate : ItemViewDelegate<CommentReply, CommentReplyDelegate.CommentReplyHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): CommentReplyHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_comment_child, parent, false)
        return CommentReplyHolder(view)
    }

    override fun onBindViewHolder(holder: CommentReplyHolder, item: CommentReply) {
        val commentUserInfo = item.commentUserInfo
        GlideUtil.displayCircleUrl(commentUserInfo.avatar, holder.ivAvatar)
        holder.tvName.text = commentUserInfo.nickname
        // A reply to a reply passes the target user's nickname plus a colon as an extra first
        // argument, so the shown content is led by that name.
        if (item.isReplyReply) {
            holder.tvContent.text = getTextWithAt(
                item.replyReplyUserInfo.nickname + ":",
                holder.tvContent.context,
                item.commentContent,
                holder.tvContent.textSize
            )
        } else {
            // Plain replies use the same overload as top-level comments, with no prefix.
            holder.tvContent.text = getTextWithAt(
                holder.tvContent.context,
                item.commentContent,
                holder.tvContent.textSize
            )
        }
        // Lets clickable spans in the content respond to taps. It also makes the text view consume
        // its own clicks, so tvContent is given the row's listener too.
        holder.tvContent.movementMethod = LinkMovementMethod.getInstance()
        holder.tvNum.text = NumUtil.getNum(item.commentLikeNum)
        // INVISIBLE rather than GONE keeps the count's space in the layout when the count is zero
        // or less.
        holder.tvNum.visibility = if (item.commentLikeNum <= 0) View.INVISIBLE else View.VISIBLE
        holder.tvTime.text = DateUtil.getTimeText(item.createdAt)
        holder.ivLike.isSelected = item.isLike
        // The like state passed is the one from the last bind. The position is read at click time
        // and can be RecyclerView.NO_POSITION while the row is being removed.
        holder.ivLike.setOnClickListener {
            onCommentReplyLikeClick(holder.bindingAdapterPosition, item.isLike)
        }
        holder.ivLike.isSelected = item.isLike
        holder.ivAvatar.setOnClickListener {
            onCommentReplyAvatarClick(commentUserInfo.userId)
        }
        // Both the text and the whole row go to the reply-to-reply callback with the current
        // position.
        holder.tvContent.setOnClickListener {
            onCommentReplyReplyClick(holder.bindingAdapterPosition)
        }
        holder.itemView.setOnClickListener {
            onCommentReplyReplyClick(holder.bindingAdapterPosition)
        }
    }

    abstract fun onCommentReplyLikeClick(position: Int, isLike: Boolean)

    abstract fun onCommentReplyReplyClick(position: Int)

    abstract fun onCommentReplyAvatarClick(userId: String)

    abstract fun onCommentReplyItemClick(view: View, index: Int, position: Int)

    class CommentReplyHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Each view is found on first access and cached for later binds of this holder.
        val ivAvatar: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.ivAvatar)
        }
        val ivLike: ImageView by lazy {
            itemView.findViewById<ImageView>(R.id.ivLike)
        }
        val tvName: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tvName)
        }
        val tvNum: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tvNum)
        }
        val tvContent: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tvContent)
        }
        val tvTime: TextView by lazy {
            itemView.findViewById<TextView>(R.id.tvTime)
        }
    }

}
