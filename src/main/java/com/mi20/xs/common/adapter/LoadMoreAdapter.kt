/*
 * Provides a MultiType delegate that draws each LoadMore item as the item_load_more row with a
 * progress bar. Binding is empty, so every LoadMore row looks the same whatever its data. The
 * OnLoadMore callback is only declared and stored here.
 */
package com.mi20.xs.common.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R
import com.mi20.xs.bean.LoadMore

class LoadMoreAdapter : ItemViewDelegate<LoadMore, LoadMoreAdapter.ViewHolder>() {
    open class ViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        /**
         * The lookup runs once, on first access, and the result is cached for this holder.
         */
        val progressBar: ProgressBar by lazy {
            itemView.findViewById(R.id.progressBar)
        }
    }

    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup
    ): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_load_more, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(
        holder: ViewHolder,
        item: LoadMore
    ) {

    }

    /**
     * This must be assigned before it is read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onLoadMoreInterface: OnLoadMore
    interface OnLoadMore {
        fun onLoadMore(position: Int, hasLoad: Int)
    }

}
