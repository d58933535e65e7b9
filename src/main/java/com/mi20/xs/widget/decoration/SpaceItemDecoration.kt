/*
 * Sets grid RecyclerView spacing from constructor values. Each item gets no top offset and a
 * bottom offset of itemSpace, which drops to 5 for the last spanCount positions. Items spanning
 * the full row get no side offsets. Other items split itemSpace between neighbouring columns, and
 * any outer edge whose share computes to 0 gets rowMargin instead.
 */
package com.mi20.xs.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 等距分隔线
 */
class SpaceItemDecoration(private val itemSpace:Int = 0, private val rowMargin: Int? = 0) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State
    ) {
        val layoutMgr: RecyclerView.LayoutManager? = parent.getLayoutManager()
        val curPosition = parent.getChildLayoutPosition(view)
        // Requires a GridLayoutManager; any other manager fails this cast.
        val spanCount = (layoutMgr as GridLayoutManager).spanCount
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup =
            layoutMgr.spanSizeLookup
        spanSizeLookup.getSpanGroupIndex(curPosition, spanCount)
        val index: Int = spanSizeLookup.getSpanIndex(curPosition, spanCount)
        val spanSize: Int = spanSizeLookup.getSpanSize(curPosition)
        outRect.top = itemSpace - 1

        val count = state.getItemCount()

        outRect.top = 0
        outRect.bottom = itemSpace

        // Positions within spanCount of the total item count get a bottom of 5 instead of
        // itemSpace.
        if (count - curPosition <= spanCount) { // 最后一行
            outRect.bottom = 5
        }

        if (spanSize == spanCount) { //满行
            outRect.left = 0
            outRect.right = 0
            return
        }

        // With itemSpace 24 and 4 spans, each share is 6: index 0 gets right 18, and index 1 gets
        // left 6 and right 12, so every gap between neighbours totals 24.
        val oneSpanLen = itemSpace * 1.0f / spanCount // 每份宽度
        var minSpace: Int = (oneSpanLen * index).toInt() // 当前偏移间隔
        // A null rowMargin throws here whenever the computed offset is 0, as it is for the first
        // column.
        outRect.left = if(minSpace == 0) rowMargin!! else  minSpace
        var maxSpace: Int = (itemSpace - oneSpanLen * (index + 1)).toInt()
        outRect.right = if (maxSpace == 0) rowMargin!! else maxSpace
        if (parent.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            val temp: Int = outRect.left
            outRect.left = outRect.right
            outRect.right = temp
        }
    }

}
