/*
 * Supplies the six pages of a ViewPager2 on the mine screen. The adapter reports a fixed count of
 * six and builds a new fragment for positions 0 to 5 on demand, while FragmentStateAdapter keeps
 * and restores each page's state.
 */
package com.mi20.xs.main.fragment.mine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mi20.xs.R
import com.mi20.xs.diary.DiaryMineFragment
import com.mi20.xs.fw.MyServeFragment
import com.mi20.xs.rw.MyCollectFragment
import com.mi20.xs.rw.MyOrderFragment
import com.mi20.xs.rw.MyTaskFragment
import com.mi20.xs.util.B
import com.mi20.xs.util.UserUtil

class MinePagerAdapter(fragmentActivity: FragmentActivity) :
    FragmentStateAdapter(fragmentActivity) {

    /**
     * Must stay in step with the when branches below. Positions 0 to 5 each have a page, so
     * raising this count without adding a branch sends the extra positions to the else fallback.
     */
    override fun getItemCount(): Int = 6

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                MyPostFragment(R.layout.fragment_mine, "myPostList", null)
            }

            1 -> {
                DiaryMineFragment()
            }

            2 -> {
                MyOrderFragment()
            }

            3 -> {
                // Pages 3 to 5 take the userId key from UserUtil.userId when the page is created,
                // not each time it is shown.
                MyTaskFragment().apply {
                    arguments = B().putString("userId", UserUtil.userId)
                        .ok()
                }
            }

            4 -> {
                MyServeFragment().apply {
                    arguments = B().putString("userId", UserUtil.userId)
                        .ok()
                }
            }

            5 -> {
                MyCollectFragment().apply {
                    arguments = B().putString("userId", UserUtil.userId)
                        .ok()
                }
            }

            else -> {
                DiaryMineFragment()
            }
        }
    }
}
