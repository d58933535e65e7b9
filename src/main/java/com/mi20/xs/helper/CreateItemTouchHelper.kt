/*
 * Attaches an ItemTouchHelper callback to a RecyclerView so the images in the view model's
 * localImages can be dragged to reorder them, or dragged down past deleteView to remove them. When
 * a drag starts, the list grows and the delete label appears. onMove swaps list entries and passes
 * the move to the adapter. onChildDraw removes an item once it passes the delete view's top, and
 * clearView restores the height and hides the label. The item at index localImages.size never gets
 * drag flags.
 */
package com.mi20.xs.helper

import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.add.ReleaseImageAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.viewModel.ReleaseViewModel

/**
 * Adds drag-to-reorder and drag-to-delete to the images in mViewModel.localImages. rowHeight is a
 * row height in dp, and span is the number of items per row used to size the list while dragging.
 */
class CreateItemTouchHelper(
    val mViewModel: ReleaseViewModel,
    private val deleteView: TextView,
    private val rowHeight: Int,
    private val span: Int
) {
    /**
     * Set true when a drag starts and false on any other selection change; onChildDraw removes an
     * item only while it is false and then sets it true, so removal happens at most once until it
     * is reset.
     */
    var isDragging = false
    lateinit var mRecyclerView: RecyclerView

    private val touchHelper = object : ItemTouchHelper.Callback() {

        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // GridLayoutManager is tested first because it extends LinearLayoutManager; grids move
            // in four directions, plain lists only vertically, other layouts not at all.
            val moveFlag = if (recyclerView.layoutManager is GridLayoutManager) {
                ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT or
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN
            } else if (recyclerView.layoutManager is LinearLayoutManager) {
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            } else {
                0
            }
            //显示隐藏按钮不参与拖拽
            val flag = if (viewHolder.bindingAdapterPosition == mViewModel.localImages.size) {
                0
            } else {
                moveFlag
            }
            LogManager.e("viewHolder.bindingAdapterPosition:"+viewHolder.bindingAdapterPosition)
            LogManager.e("mViewModel.localImages.size:"+mViewModel.localImages.size)
            LogManager.e("moveFlag:"+flag)
            // Swipe directions are 0, so items can only be dragged, not swiped.
            return makeMovementFlags(flag, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            var fromPosition = viewHolder.bindingAdapterPosition
            var toPosition = target.bindingAdapterPosition
            //显示隐藏按钮不参与交换
            if (toPosition == recyclerView.adapter!!.itemCount - 1 && mViewModel.localImages.size < 9) {
                // With fewer than 9 images the last adapter item is the extra button, so a drop on
                // it lands one slot earlier: 4 images plus the button give 5 items, and a target
                // of 4 becomes 3.
                toPosition--
            }

            // Adjacent swaps carry the dragged image to toPosition and shift those between by one:
            // moving from 1 to 3 swaps (1,2) then (2,3).
            if (fromPosition < toPosition) {
                // 向后拖动
                for (i in fromPosition until toPosition) {
                    mViewModel.localImages.swap(i, i + 1)
                }
            } else {
                // 向前移动
                for (i in fromPosition downTo toPosition + 1) {
                    mViewModel.localImages.swap(i, i - 1)
                }
            }
            (recyclerView.adapter as ReleaseImageAdapter).move(fromPosition, toPosition)
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            LogManager.e("onSwiped" + viewHolder.bindingAdapterPosition + "||" + direction)
        }

        override fun onChildDraw(
            c: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {
            // 拖动的item的bottom  大于=  删除按钮的top
            val dif = deleteView.top - dY - recyclerView.top - viewHolder.itemView.bottom
            // dif is the gap from the dragged item's drawn bottom (recyclerView.top + bottom + dY)
            // to deleteView.top: with tops 1000 and 200, bottom 600 and dY 250 it is -50, so the
            // item is over the delete view.
            if (dif > 0) {
                deleteView.text = "拖动到此处删除"
            } else {
                deleteView.text = "松手删除"
                if (!isDragging) {
                    //参与拖拽就不删除
                    mViewModel.localImages.removeAt(viewHolder.bindingAdapterPosition)
                    (recyclerView.adapter as ReleaseImageAdapter).remove(viewHolder.bindingAdapterPosition)
                    isDragging = !isDragging
                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                isDragging = true
                val count = mRecyclerView.childCount
                val layoutParams = mRecyclerView.layoutParams
                // Grows the list by extra rows so items can be dragged below the last row. With
                // span 3, 6 children give 3 rows and 7 children give 4 rows of rowHeight dp.
                if (count % span == 0) {
                    layoutParams.height = DisplayUtil.dip2px(rowHeight * ((count / span) + 1))
                } else {
                    layoutParams.height = DisplayUtil.dip2px(rowHeight * ((count / span) + 2))
                }
                deleteView.text = "拖动到此处删除"
                deleteView.visibility = View.VISIBLE
                // viewHolder is non-null for a drag selection; the red background marks the held
                // item until clearView resets it.
                viewHolder!!.itemView.setBackgroundColor(Color.RED)
            } else {
                isDragging = false
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundColor(0)
            // Undoes the height grown in onSelectedChanged and hides the delete label once the
            // item is released.
            val layoutParams = recyclerView.layoutParams
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

            deleteView.visibility = View.GONE
        }
    }

    /**
     * Must run before any drag, since onSelectedChanged reads mRecyclerView.
     */
    fun setRecyclerView(recyclerView: RecyclerView) {
        val helper = ItemTouchHelper(touchHelper)
        helper.attachToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    /**
     * Exchanges two elements in place; both indices must be in range or the list access throws.
     */
    private fun <T> MutableList<T>.swap(index1: Int, index2: Int) {
        val tmp = this[index1] // 'this' corresponds to the list
        this[index1] = this[index2]
        this[index2] = tmp
    }
}
