/*
 * Adds a bottom offset of itemSpace, 2 px by default, under the adapter's last item only, and logs
 * the position and count on every offset query; other items get no offsets.
 */
package com.mi20.xs.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.mi20.xs.manager.LogManager

class SearchItemDecoration(
    private var itemSpace: Int = 2
) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val pos: Int = parent.getChildAdapterPosition(view)

        LogManager.e("itemSpace:$itemSpace,pos:$pos,count:${parent.adapter?.itemCount.toString()}")
        if (parent.adapter != null && pos == parent.adapter?.itemCount?.minus(1)) {
            outRect.bottom = itemSpace
        }

    }
}
