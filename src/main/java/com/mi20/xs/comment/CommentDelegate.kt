/*
 * Binds a top-level comment into a RecyclerView row for the MultiType adapter and hands every
 * click outcome to a subclass. onCreateViewHolder inflates item_comment once per holder.
 * onBindViewHolder fills the avatar, name, linked content, shortened like count and time text. It
 * then resets listeners that pass the adapter position or user id to the three abstract callbacks.
 * CommentHolder looks up each child view lazily and keeps it while the holder is reused.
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
import com.mi20.xs.bean.Comment
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.DateUtil
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.getTextWithAt

abstract class CommentDelegate : ItemViewDelegate<Comment, CommentDelegate.CommentHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): CommentHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_comment, parent, false)
        return CommentHolder(view)
    }

    /**
     * Runs every time a holder is reused, so each listener is set again here to replace the one
     * tied to the previously bound comment.
     */
    override fun onBindViewHolder(holder: CommentHolder, item: Comment) {
        val commentUserInfo = item.commentUserInfo
        // A missing avatar shows the gray placeholder and replaces any earlier load.
        GlideUtil.displayCircleUrl(commentUserInfo.avatar, holder.ivAvatar)
        holder.tvName.text = commentUserInfo.nickname
        // Lets clickable spans in the content respond to taps. It also makes the text view take
        // its own clicks, which is why tvContent gets the same item listener as the row below.
        holder.tvContent.movementMethod = LinkMovementMethod.getInstance()
        holder.tvContent.text =
            getTextWithAt(holder.tvContent.context, item.commentContent, holder.tvContent.textSize)
        // Zero or negative counts come back as an empty string, so the count text stays blank
        // instead of showing 0.
        holder.tvNum.text = getNum(item.commentLikeNum)
        holder.tvTime.text = DateUtil.getTimeText(item.createdAt)
        holder.ivLike.isSelected = item.isLike
        // isLike is captured at bind time, so the callback gets the state from the last bind until
        // the row is bound again. The position is read at click time and can be
        // RecyclerView.NO_POSITION while the row is leaving the list.
        holder.ivLike.setOnClickListener {
            onCommentLikeClick(holder.bindingAdapterPosition, item.isLike)
        }
        holder.ivAvatar.setOnClickListener {
            onCommentAvatarClick(commentUserInfo.userId)
        }
        holder.tvContent.setOnClickListener {
            LogManager.e("item Reply onClick")
            onCommentItemClick(holder.itemView, holder.bindingAdapterPosition)
        }
        holder.itemView.setOnClickListener {
            LogManager.e("item Reply onClick")
            onCommentItemClick(holder.itemView, holder.bindingAdapterPosition)
        }
    }

    abstract fun onCommentLikeClick(position: Int, isLike: Boolean)

    abstract fun onCommentAvatarClick(userId: String)

    abstract fun onCommentItemClick(view: View, position: Int)

    class CommentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // Each view is looked up on first access and cached, so findViewById runs at most once per
        // view per holder.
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

    // Shortens a like count: empty for none, then K (thousands), W (ten-thousands), 亿 (hundred-millions)
    fun getNum(num: Int): String {
        // Zero and negative values stop here, so the 0 in the first range below is never reached.
        if (num <= 0) return ""
        // Ranges are checked in order. Anything above 99999999 falls to the last branch, where
        // Int.MAX_VALUE 2147483647 gives 21亿.
        when (num) {
            in 0..999 -> {
                return num.toString()
            }

            in 1000..9999 -> {
                // Integer division truncates, so 2500 gives 2K and 9999 gives 9K.
                return (num / 1000).toString() + "K"
            }

            in 10000..99999999 -> {
                // 123456 gives 12W, and the top of this range, 99999999, gives 9999W.
                return (num / 10000).toString() + "W"
            }

            else -> return (num / 100000000).toString() + "亿"
        }
    }
}
