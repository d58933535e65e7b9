package com.mi20.xs.main.fragment.community

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewDelegate
import com.mi20.xs.R

/**
 * This delegate draws a fixed spacer row (item_empty) for String items. The string itself is never read
 * when binding.
 */
abstract class EmptyAdapter : ItemViewDelegate<String, EmptyAdapter.EmptyHolder>() {
    override fun onCreateViewHolder(context: Context, parent: ViewGroup): EmptyHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_empty, parent, false)
        return EmptyHolder(view)
    }

    override fun onBindViewHolder(holder: EmptyHolder, item: String) {

    }

    class EmptyHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
