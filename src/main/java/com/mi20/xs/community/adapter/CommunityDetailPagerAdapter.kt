/*
 * Supplies a two-page ViewPager2 with PostFragment instances for one community: position 0 passes
 * the community post list sort key and any other position the hot post list key.
 */
package com.mi20.xs.community.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.mi20.xs.R
import com.mi20.xs.common.PostFragment

class CommunityDetailPagerAdapter(
    fragmentActivity: FragmentActivity,
    private val communityId: Int,
) : FragmentStateAdapter(
    fragmentActivity
) {
    override fun getItemCount(): Int = 2

    override fun createFragment(position: Int): Fragment {
        val sort = if (position == 0) "communityPostList" else "hotPostList"
        return PostFragment(R.layout.activity_community_detail, sort, null, communityId, false)
    }

}
