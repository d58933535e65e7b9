/*
 * ViewPager2 adapter that shows one page per entry of a caller-supplied fragment list and returns
 * the stored instance for each position, not a newly built fragment.
 */
package com.mi20.xs.user

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import java.util.ArrayList

class UserHomePagerAdapter(
    fragmentActivity: FragmentActivity,
    val fragments: ArrayList<Fragment>
) : FragmentStateAdapter(fragmentActivity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }
}
