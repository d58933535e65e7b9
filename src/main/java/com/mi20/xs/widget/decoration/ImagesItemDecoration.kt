/*
 * Sets grid RecyclerView spacing from each item's span group, span index and span size.
 * Neighbouring columns share a horizontal gap of itemSpace, and rows are spaced by itemSpace - 1,
 * with no top offset for the first row. Outer column edges get rowMargin. Both values are set
 * through the two SpaceItemDecoration member functions, which are ordinary methods, so each stays
 * 0 until one of them is called.
 */
package com.mi20.xs.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 图片九宫格分隔线
 */
class ImagesItemDecoration() :
    RecyclerView.ItemDecoration() {
    private var itemSpace = 0
    private var rowMargin = 0


    fun SpaceItemDecoration(itemSpace: Int) {
        this.itemSpace = itemSpace
    }

    fun SpaceItemDecoration(
        itemSpace: Int,
        rowMargin: Int
    ) {
        this.itemSpace = itemSpace
        this.rowMargin = rowMargin
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val layoutMgr = parent.layoutManager
        val curPosition = parent.getChildLayoutPosition(view)
        // Only a GridLayoutManager works here; any other manager fails this cast.
        val spanCount = (layoutMgr as GridLayoutManager).spanCount
        val spanSizeLookup: GridLayoutManager.SpanSizeLookup =
            layoutMgr.spanSizeLookup
        val groupIndex: Int = spanSizeLookup.getSpanGroupIndex(curPosition, spanCount)
        val index: Int = spanSizeLookup.getSpanIndex(curPosition, spanCount)
        val spanSize: Int = spanSizeLookup.getSpanSize(curPosition)
        outRect.top = itemSpace - 1
        val count = state.itemCount
        if (groupIndex == 0) {
            outRect.top = 0
        }
        // Positions within spanCount of the total item count get a bottom offset of 5.
        if (count - curPosition <= spanCount) {
            outRect.bottom = 5
        }
        if (spanSize == spanCount) { //满行
            outRect.left = 0
            outRect.right = 0
            return
        }
        // Example with itemSpace 30 and 3 spans: index 0 gets left rowMargin and right 20, index 1
        // gets 10 and 10, and index 2 gets 20 and rowMargin, so each gap between neighbours totals
        // 30.
        val oneSpanLen = itemSpace * 1.0f / spanCount // 每份宽度
        val minSpace: Int = (oneSpanLen * index).toInt() // 当前偏移间隔
        outRect.left = if (minSpace == 0) rowMargin else minSpace
        val maxSpace: Int = (itemSpace - oneSpanLen * (index + 1)).toInt()
        outRect.right = if (maxSpace == 0) rowMargin else maxSpace
        if (parent.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            val temp: Int = outRect.left
            outRect.left = outRect.right
            outRect.right = temp
        }
    }
}
