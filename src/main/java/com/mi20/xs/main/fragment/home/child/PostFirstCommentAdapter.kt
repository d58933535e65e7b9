/*
 * Binds a post's first comment as one line of nickname, colon and content, hiding the line when
 * the item is empty; subclasses must implement onFirstCommentClick.
 */
package com.mi20.xs.main.fragment.home.child

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.PostFirstComment
import com.mi20.xs.util.SpannableStringUtil
import com.mi20.xs.util.getTextWithAt

abstract class PostFirstCommentAdapter :
    ItemViewDelegate<PostFirstComment, PostFirstCommentAdapter.ViewHolder>() {


    override fun onBindViewHolder(holder: ViewHolder, item: PostFirstComment) {
        with(holder) {
            // The indices passed, 0 and userName.length + 1, bound the nickname plus the colon:
            // for user abc they are 0 and 4, covering "abc:".
            tvMore.text = SpannableStringUtil.getCommentNicknameTextSpanString(
                item.userName + ":" + getTextWithAt(
                    tvMore.context,
                    item.commentContent,
                    tvMore.textSize
                ), 0, item.userName.length + 1
            )
            if (item.isEmpty) {
                tvMore.visibility = View.GONE
            } else {
                tvMore.visibility = View.VISIBLE
            }
            itemView.setOnClickListener {
            }
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        // Inflates with the parent's context and attachToRoot false, leaving attachment to the
        // RecyclerView.
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_post_first_comment, parent, false)
        return ViewHolder(itemView)
    }

    abstract fun onFirstCommentClick(position: Int)

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        // The view is looked up once on first access and then cached for the holder's lifetime.
        val tvMore by lazy { itemView.findViewById<TextView>(R.id.tvOpen) }
    }
}
