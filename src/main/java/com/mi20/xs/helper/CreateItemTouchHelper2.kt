/*
 * Drives drag-to-reorder and drag-to-delete for an image grid backed by mViewModel.localImages,
 * where the item after the last image is an add item that cannot move. setRecyclerView must run
 * first, because it attaches the callback and stores the list that onSelectedChanged resizes. When
 * a drag starts, the list grows, the dragged item turns red and deleteView takes the place of
 * count3. onMove swaps entries in localImages before telling FeedBackAdapter to move the row, and
 * onChildDraw removes the image once the released item sits past deleteView, then reports the
 * remaining list through delCallBack. clearView undoes the drag-time view changes, and isDragging
 * is the state these callbacks share.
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
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.setting.question.FeedBackAdapter
import com.mi20.xs.util.DisplayUtil
import com.mi20.xs.viewModel.ReleaseViewModel

class CreateItemTouchHelper2(
    val mViewModel: ReleaseViewModel,
    private val deleteView: TextView,
    private val count3: TextView,
    private val rowHeight: Int,
    private val span: Int,
    val delCallBack: (List<String>) -> Unit
) {
    /**
     * True while an item is selected for dragging; onChildDraw also sets it after a removal so
     * that its delete branch runs once per release.
     */
    var isDragging = false


    private var touchHelper = object : ItemTouchHelper.Callback() {
        //拖拽
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            var moveFlag: Int = 0

            // Grid layouts may move in all four directions and linear ones only vertically; any
            // other layout manager gets no move directions.
            if (recyclerView.layoutManager is GridLayoutManager) {
                moveFlag = ItemTouchHelper.LEFT or ItemTouchHelper.UP or ItemTouchHelper.RIGHT or ItemTouchHelper.DOWN
            } else if (recyclerView.layoutManager is LinearLayoutManager) {
                //监听垂直方向滑动
                moveFlag = ItemTouchHelper.UP or ItemTouchHelper.DOWN
            }
            // 末尾的添加照片项不可拖动
            if (viewHolder.bindingAdapterPosition == mViewModel.localImages.size) {
                // Index localImages.size is the trailing add item, e.g. with 3 images the item at
                // position 3 gets no flags and cannot be picked up.
                moveFlag = 0
            }
            LogManager.e("viewHolder.bindingAdapterPosition:${viewHolder.bindingAdapterPosition}")
            LogManager.e("mViewModel.localImages.size:${mViewModel.localImages.size}")
            LogManager.e("moveFlag:$moveFlag")
            // Swipe directions are 0, so items can only be dragged and onSwiped only logs.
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
            // When the target is the last adapter row and fewer than 4 images exist, that row is
            // taken as the add item and the drop lands one slot earlier: with 3 images itemCount
            // is 4, so a target of 3 becomes 2.
            if (toPosition == recyclerView.adapter!!.itemCount - 1 && mViewModel.localImages.size < 4) {
                toPosition = target.bindingAdapterPosition - 1
            }
            // Moves the dragged entry by adjacent swaps so the entries between shift by one;
            // moving from 0 to 2 swaps (0,1) then (1,2), leaving the old entry 0 at index 2.
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    swap(mViewModel.localImages, i, i + 1)
                }
            } else {
                // Upward case: moving from 2 to 0 swaps (2,1) then (1,0).
                for (i in fromPosition downTo toPosition + 1) {
                    swap(mViewModel.localImages, i, i - 1)
                }
            }
            //交换数据源位置后再交换界面上Item的位置
            (recyclerView.adapter as FeedBackAdapter).move(fromPosition, toPosition)

            // Returning true reports to ItemTouchHelper that the move was applied.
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
            // Stays positive while the item's bottom, shifted by dY, is still above deleteView
            // measured from the list's top: deleteView top 1000, list top 200, item bottom 300 and
            // dY 400 give 100, so the hint stays; dY 600 gives -100 and the release prompt shows.
            if (deleteView.getTop() - dY - recyclerView.getTop() - viewHolder.itemView
                    .getBottom() > 0
            ) {
                deleteView.setText("拖动到此处删除")
            } else {
                deleteView.setText("松手删除")
                // onSelectedChanged clears isDragging once the drag state ends, so this removal
                // runs while the released item is still drawn past deleteView; setting the flag
                // again keeps later frames from removing a second image.
                if (!isDragging) {
                    // The model list is changed and reported before the adapter row is removed,
                    // all at the holder's current position.
                    mViewModel.localImages.removeAt(viewHolder.bindingAdapterPosition)
                    delCallBack.invoke(mViewModel.localImages)
                    (recyclerView.adapter as FeedBackAdapter).remove(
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
                isDragging = true
                // The height comes from the attached child count: with span 3, 6 children give
                // 6/3+1 = 3 rows and 4 children give 4/3+2 = 3 rows, times rowHeight passed
                // through dip2px.
                val childCount: Int = mRecyclerView.childCount
                val layoutParams = mRecyclerView.layoutParams
                if (childCount % span == 0) {
                    layoutParams.height = DisplayUtil.dip2px((childCount / span + 1) * rowHeight)
                } else {
                    layoutParams.height = DisplayUtil.dip2px((childCount / span + 2) * rowHeight)
                }
                deleteView.setText("拖动到此处删除")
                deleteView.visibility = View.VISIBLE
                count3.visibility = View.INVISIBLE
                // In the drag state the selected holder is non-null, which the !! relies on.
                viewHolder!!.itemView.setBackgroundColor(Color.RED)
            } else {
                // Any other state, including idle after release, clears the flag that onChildDraw
                // checks.
                isDragging = false
            }
            super.onSelectedChanged(viewHolder, actionState)
        }

        // 清空拖拽
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)

            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
            // Restores the height set in onSelectedChanged, and puts count3 back in place of
            // deleteView.
            recyclerView.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            deleteView.visibility = View.GONE
            count3.visibility = View.VISIBLE
        }
    }

    /**
     * Assigned in setRecyclerView; reading it before that call throws, so that call must come
     * before any drag.
     */
    lateinit var mRecyclerView: RecyclerView


    // 交换位置
    private fun <T> swap(list: MutableList<T>, position1: Int, position2: Int) {
        // Both indices must lie inside the list, or an IndexOutOfBoundsException is thrown.
        val temp = list[position1]
        list[position1] = list[position2]
        list[position2] = temp
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        ItemTouchHelper(touchHelper).attachToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    fun deleteImages() {

    }
}
