/*
 * Supplies the two pages of a ViewPager2 attached to the given activity: position 0 is a
 * CollectTaskFragment and position 1 a CollectServeFragment, built fresh whenever the pager asks.
 */
package com.mi20.xs.rw.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mi20.xs.fw.CollectServeFragment
import com.mi20.xs.rw.CollectTaskFragment

class MyCollectPagerAdapter(
    fragmentActivity: FragmentActivity
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        // Any position other than 0 or 1 falls back to the task page.
        return when (position) {
            0 -> CollectTaskFragment()
            1 -> CollectServeFragment()
            else -> CollectTaskFragment()
        }
    }
}
