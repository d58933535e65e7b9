/*
 * Supplies a ViewPager with one StarFansFragment per tab title, passing the tab index as the
 * section number; the page-change callbacks are implemented but do nothing.
 */
package com.mi20.xs.mine.fans.ui

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * The suppression covers the deprecated FragmentPagerAdapter constructor that takes only a
 * FragmentManager.
 */
@Suppress("DEPRECATION")
class SectionsPagerAdapter(private val context: Context, private val tabList: Array<String>, fm: FragmentManager) :
        FragmentPagerAdapter(fm), ViewPager.OnPageChangeListener {

    override fun getItem(position: Int): Fragment {
        return StarFansFragment.newInstance(position)
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return tabList[position]
    }

    override fun getCount(): Int {
        return tabList.size
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }


}
