/*
 * Supplies the home pager's four child pages, created once with the adapter and returned as the
 * same instances by position, so page order must match the host's tab order. switchPage and
 * triggerLazyLoad act on a page after it is chosen: one refreshes it, the other starts a deferred
 * load.
 */
package com.mi20.xs.main.fragment.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.mi20.xs.R
import com.mi20.xs.base.LazyLoadable
import com.mi20.xs.common.HotFragment
import com.mi20.xs.common.PostFragment
import com.mi20.xs.common.RecommendFragment
import com.mi20.xs.common.TimePostFragment

class HomeChildPagerAdapter(fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val pages = arrayOf<Fragment>(
        PostFragment(R.layout.fragment_home, "friendContentList", null),
        PostFragment(R.layout.fragment_home, "followContentList", null),
        RecommendFragment(R.layout.fragment_home, "recommendPostList", null),
        HotFragment(R.layout.fragment_hot)
    )

    override fun getCount(): Int {
        return pages.size
    }

    override fun getItem(position: Int): Fragment {
        return pages[position]
    }

    fun switchPage(selectedTabPosition: Int) {
        if (selectedTabPosition < pages.size) {
            val fragment: Fragment = pages[selectedTabPosition]
            if (fragment.isVisible) {
                // Refresh happens only for a visible page; TimePostFragment is tested first and
                // any other type is skipped.
                if (fragment is TimePostFragment) {
                    fragment.refreshFirst()
                } else if (fragment is PostFragment) {
                    fragment.refreshFirst()
                }
            }
        }
    }

    fun getFragment(position: Int): Fragment? {
        return if (position >= 0 && position < pages.size) pages[position] else null
    }

    fun triggerLazyLoad(position: Int) {
        val fragment = getFragment(position)
        if (fragment is LazyLoadable) {
            fragment.loadDataIfNeeded()
        }
    }
}
