/*
 * Feeds a fixed list of fragments to a ViewPager, one page per entry in list order.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the page in view reach the resumed state.
 */
package com.mi20.xs.rw.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Pages of a ViewPager: one fragment per entry of list, in list order.
 */
class FragmentAdapter(fm: FragmentManager, private val list: ArrayList<Fragment>?) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getItem(position: Int): Fragment = list!![position]

    /**
     * A null list reports 0 pages, so the pager has no position to request from getItem.
     */
    override fun getCount(): Int = list?.size ?: 0
}
