/*
 * Binds a row that offers to load more replies. It writes the item's text and hides the text and
 * divider once hasLoad reaches total. Clicks pass the row's position and hasLoad to the OnLoadMore
 * callback. That callback must be assigned before any row is clicked.
 */
package com.mi20.xs.comment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.CommentReplyMore

class CommentReplyLoadMoreAdapter : ItemViewDelegate<CommentReplyMore, CommentReplyLoadMoreAdapter.ViewHolder>() {
    /**
     * This must be set before a click, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var onLoadMoreInterface: OnLoadMore

    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each view is looked up on first access and then cached in the holder, so rebinding skips
         * findViewById.
         */
        val tvMore: TextView by lazy { itemView.findViewById(R.id.tvOpen) }
        val line: View by lazy { itemView.findViewById(R.id.septal_line) }
        val placeView: View by lazy { itemView.findViewById(R.id.placeView) }
    }

    override fun onBindViewHolder(holder: ViewHolder, item: CommentReplyMore) {
        holder.tvMore.text = item.text
        holder.itemView.setOnClickListener {
            // The position is read when the click happens, not at bind time. It can be
            // RecyclerView.NO_POSITION (-1) if the row is gone.
            onLoadMoreInterface.onLoadMore(holder.bindingAdapterPosition, item.hasLoad)
        }
        // The "load more" row is only shown while replies remain to be loaded
        if (item.hasLoad < item.total) {
            holder.tvMore.visibility = View.VISIBLE
            holder.line.visibility = View.VISIBLE
        } else {
            // For example, hasLoad 10 with total 10 lands here. The click listener still stays
            // attached.
            holder.tvMore.visibility = View.GONE
            holder.line.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_comment_reply_more, parent, false)
        )
    }

    interface OnLoadMore {
        fun onLoadMore(position: Int, hasLoad: Int)
    }
}
