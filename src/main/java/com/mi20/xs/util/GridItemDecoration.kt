/*
 * Adds vertical gaps between grid rows by setting a top offset on every item below the first row.
 * The Builder collects the gap in pixels, and build creates the decoration.
 */
package com.mi20.xs.util

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Grid spacing: every row after the first is moved down by verSize px.
 */
class GridItemDecoration private constructor(private val verSize: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        // Adapter positions below spanCount form the first row. With 3 spans, items 0 to 2 get no
        // offset and item 3 onward get verSize. Without a GridLayoutManager, spanCount is 1, so
        // every item after the first is offset. A view with no adapter position (-1) gets no
        // offset.
        if (parent.getChildAdapterPosition(view) >= spanCount) outRect.top = verSize
    }

    class Builder(context: Context) {
        private var verSize = 0

        fun verSize(px: Int): Builder {
            verSize = px
            return this
        }

        fun build(): GridItemDecoration = GridItemDecoration(verSize)
    }
}
