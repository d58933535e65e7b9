/*
 * Pages through diary entries with ViewPager2, one DiaryDetailFragment per entry. The entries live
 * in a companion-object list shared by every instance, so refreshData and addData change what all
 * these adapters see, while each fragment is handed only its position. Entry ids serve as item
 * ids, which lets FragmentStateAdapter keep or drop fragments as entries move.
 */
package com.mi20.xs.diary

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.mi20.xs.R
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.manager.LogManager

class FragmentPageAdapter(private val activity: FragmentActivity) : FragmentStateAdapter(activity) {
    companion object {
        /**
         * Static, so it outlives any adapter or activity. Neither setter notifies an adapter, so
         * changes show only after the owning adapter is notified.
         */
        private val detailList = ArrayList<DiaryTagDetailInfo>()

        /**
         * 刷新数据（酱detailList清空然后添入）
         */
        fun refreshData(_detailList: List<DiaryTagDetailInfo>) {
            LogManager.d("refreshData() $_detailList")
            detailList.clear()
            detailList.addAll(_detailList)
        }

        /**
         * 添加数据（插入到detailList头部）
         */
        fun addData(_detailList: List<DiaryTagDetailInfo>) {
            LogManager.d("addData() $_detailList")
            detailList.addAll(0, _detailList)
        }

        /**
         * 获取对应position的DiaryTagDetailInfo
         * @param position
         * @return
         */
        fun get(position: Int): DiaryTagDetailInfo? {
            LogManager.d("get() position:${position}, listSize:${detailList.size}")
            // An out-of-range position, such as 5 when the list holds 5 entries, logs an error and
            // yields null instead of throwing.
            return if (position in 0 until detailList.size) {
                detailList[position]
            } else {
                LogManager.e(
                    "FragmentPageAdapter",
                    "get失败：position越界，position=${position}, size=${detailList.size}"
                )
                return null
            }
        }
    }

    override fun getItemCount(): Int = detailList.size

    override fun createFragment(position: Int): Fragment {
        LogManager.d("createFragment() position:${position}")
        return DiaryDetailFragment(R.layout.fragment_diary_detail).apply {
            refresh(position)
        }
    }

    /**
     * Item ids come from the entry id, and a position with no entry falls back to the position
     * itself.
     */
    override fun getItemId(position: Int): Long {
        return detailList.getOrNull(position)?.id?.toLong() ?: position.toLong()
    }

    /**
     * This must agree with getItemId, because FragmentStateAdapter asks it whether a saved
     * fragment for this id still belongs to the data.
     */
    override fun containsItem(itemId: Long): Boolean {
        return detailList.any { it.id.toLong() == itemId }
    }
}
