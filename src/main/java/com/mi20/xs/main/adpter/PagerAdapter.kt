/*
 * Supplies the four main tabs; with this behavior only the visible tab's fragment is resumed, and
 * the others stay started.
 */
package com.mi20.xs.main.adpter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mi20.xs.R
import com.mi20.xs.main.fragment.home.HomeFragmentNew
import com.mi20.xs.main.fragment.message.MessageFragment
import com.mi20.xs.main.fragment.mine.MineFragment
import com.mi20.xs.main.fragment.star.StarSocietyFragment

class PagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Creates a new fragment on each call; positions 3 and above all map to MineFragment, while
     * getCount limits positions to 0 through 3.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> HomeFragmentNew(R.layout.fragment_home_new)
            1 -> StarSocietyFragment(R.layout.fragment_star)
            2 -> MessageFragment()
            else -> MineFragment()
        }
    }

    override fun getCount(): Int = 4

}
