/*
 * Handles drag-to-reorder and drag-to-delete for a diary image list backed by
 * mViewModel.localImages, where the item after the last image is an add item that stays in place.
 * setRecyclerView attaches the callback and stores the list, and it must run before any drag.
 * onSelectedChanged starts a drag by shrinking the list to one row and showing deleteView. onMove
 * swaps model entries and then the ReleaseDiaryImageAdapter row, and onChildDraw deletes the image
 * once the released item is past deleteView. delCallBack gets the current list after every move
 * step and after each deletion, while isDragging links onSelectedChanged and onChildDraw, and
 * clearView restores the view state.
 */
package com.mi20.xs.helper

import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mi20.xs.add.ReleaseDiaryImageAdapter
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.viewModel.ReleaseDiaryViewModel

class CreateItemTouchHelper3(
    val mViewModel: ReleaseDiaryViewModel,
    private val deleteView: TextView,
    private val rowHeight: Int,
    private val span: Int,
    val delCallBack: (List<String>) -> Unit
) {
    /**
     * Set when a drag begins and cleared by any other selection state; onChildDraw sets it again
     * after deleting so the deletion happens only once.
     */
    var isDragging = false


    private var touchHelper = object : ItemTouchHelper.Callback() {
        //拖拽
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            var moveFlag: Int = 0

            // Grids allow moves in four directions and linear lists only up and down; other layout
            // managers get 0.
            if (recyclerView.layoutManager is GridLayoutManager) {
                moveFlag = ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
            } else if (recyclerView.layoutManager is LinearLayoutManager) {
                //监听垂直方向滑动
                moveFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            // 末尾的添加照片项不可拖动
             if (viewHolder.bindingAdapterPosition == mViewModel.localImages.size) {
                // Position localImages.size is the add item: with 2 images, position 2 gets no
                // move flags.
                moveFlag = 0
            }
            LogManager.e("viewHolder.bindingAdapterPosition:${viewHolder.bindingAdapterPosition}")
            LogManager.e("mViewModel.localImages.size:${mViewModel.localImages.size}")
            LogManager.e("moveFlag:$moveFlag")
            // No swipe directions are given, so onSwiped only logs.
            return makeMovementFlags(moveFlag, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            //这里实现拖拽移动的逻辑
            val fromPosition: Int = viewHolder.bindingAdapterPosition
            //拖拽的起始位置
            var toPosition: Int = target.bindingAdapterPosition//拖拽的终点位置
            // A drop on the last adapter row while fewer than 4 images exist is moved back one
            // slot, e.g. 2 images give itemCount 3, so target 2 becomes 1.
            if (toPosition == recyclerView.adapter!!.itemCount - 1 && mViewModel.localImages.size < 4) {
                toPosition = target.bindingAdapterPosition - 1
            }
            // Adjacent swaps carry the dragged entry to toPosition: moving from 1 to 3 swaps (1,2)
            // then (2,3).
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    swap(mViewModel.localImages, i, i + 1)
                }
            } else {
                // Moving from 3 to 1 swaps (3,2) then (2,1), shifting the entries between down by
                // one place.
                for (i in fromPosition downTo toPosition + 1) {
                    swap(mViewModel.localImages, i, i - 1)
                }
            }
            //交换数据源位置后再交换界面上Item的位置
            (recyclerView.adapter as ReleaseDiaryImageAdapter).move(fromPosition, toPosition)
            // Runs on every move step during the drag, so the receiver sees each intermediate
            // order, not just the final one.
            delCallBack.invoke(mViewModel.localImages)
            return true
        }

        // 滑动
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            LogManager.e("onSwiped" + viewHolder.bindingAdapterPosition + "||" + direction)

        }

        override fun onChildDraw(
            c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
            dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
        ) {
            // The value is deleteView's top minus dY, the list's top and the item's bottom: with
            // 900, 150, 100 and 250 the result 400 keeps the hint; with dY 600 it is -100 and the
            // release prompt shows.
            if (deleteView.getTop() - dY - recyclerView.getTop() - viewHolder.itemView
                    .getBottom() > 0
            ) {
                deleteView.setText("拖动到此处删除")
            } else {
                deleteView.setText("松手删除")
                // The flag is false only after onSelectedChanged leaves the drag state, so the
                // deletion runs during the release animation; flipping it afterwards stops
                // repeated removals on later frames.
                if (!isDragging) {
                    mViewModel.localImages.removeAt(viewHolder.bindingAdapterPosition)
                    delCallBack.invoke(mViewModel.localImages)
                    (recyclerView.adapter as ReleaseDiaryImageAdapter).remove(
                        viewHolder.bindingAdapterPosition
                    )
                    isDragging = !isDragging
                }
            }
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        }


        // 拖拽状态改变
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                // onChildDraw checks this flag, and while it is set the delete branch does
                // nothing.
                isDragging = true

                val layoutParams = mRecyclerView.layoutParams
                // While dragging, the list is held at one row of rowHeight dp regardless of item
                // count.
                layoutParams.height = DisplayUtil.dip2px(1 * rowHeight)

                deleteView.setText("拖动到此处删除")
                deleteView.visibility = View.VISIBLE
                // The holder is non-null in the drag state, so !! holds here.
                viewHolder!!.itemView.setBackgroundColor(android.graphics.Color.RED)
            } else {
                isDragging = false
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        // 清空拖拽
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            viewHolder.itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            // Undoes the one-row height from onSelectedChanged and hides deleteView again.
            recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            deleteView.visibility = View.GONE
        }
    }

    /**
     * Set in setRecyclerView; onSelectedChanged throws if a drag starts before that.
     */
    lateinit var mRecyclerView: RecyclerView


    // 交换位置
    private fun <T> swap(list: MutableList<T>, position1: Int, position2: Int) {
        // Both positions must be valid indices of list.
        val temp = list[position1]
        list[position1] = list[position2]
        list[position2] = temp
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        ItemTouchHelper(touchHelper).attachToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

}
