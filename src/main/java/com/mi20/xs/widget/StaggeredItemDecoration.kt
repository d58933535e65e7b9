/*
 * Works out per-item offsets for a staggered grid so that every gap between columns is spacing and
 * every column gives up the same total width. An item's left and right share depends only on its
 * spanIndex, so items in one column line up whatever their height or adapter order.
 */
package com.mi20.xs.widget

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

/**
 * 瀑布流等距间隔：列间距为spacing，includeEdge时左右两边和首行上方也留spacing
 */
class StaggeredItemDecoration(private val spacing: Int, private val includeEdge: Boolean) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        // Views that are not laid out by a StaggeredGridLayoutManager get no offsets.
        val params = view.layoutParams as? StaggeredGridLayoutManager.LayoutParams ?: return
        val spanCount = (parent.layoutManager as? StaggeredGridLayoutManager)?.spanCount ?: return
        val column = params.spanIndex
        val position = parent.getChildAdapterPosition(view)
        if (params.isFullSpan) {
            outRect.left = if (includeEdge) spacing else 0
            outRect.right = if (includeEdge) spacing else 0
        } else if (includeEdge) {
            // With spacing 12 and 3 columns, the lefts are 12, 8 and 4 and the rights are 4, 8 and
            // 12. Each inner gap is 4 + 8 = 12, and both outer edges are 12.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            // Without edges, spacing 12 and 3 columns give lefts of 0, 4 and 8 and rights of 8, 4
            // and 0. The inner gaps are 12 and the outer edges are 0.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
        // 第一行（位置小于列数）上方只在includeEdge时留间隔
        if (includeEdge && position in 0 until spanCount) outRect.top = spacing
        // Every item gets spacing below it, which also forms the vertical gap between rows.
        outRect.bottom = spacing
    }
}
