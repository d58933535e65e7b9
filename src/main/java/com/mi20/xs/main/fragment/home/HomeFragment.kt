/*
 * Hosts the home screen: a tab strip over a NestedViewPager fed by HomeChildPagerAdapter, plus
 * search and add buttons. Tab and page selection mirror each other by index, so tab order must
 * match the adapter's page order. Swiping between pages starts off and is switched by
 * enableInternalSwiping.
 */
package com.mi20.xs.main.fragment.home

import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.mi20.xs.R
import com.mi20.xs.base.BaseFragment
import com.mi20.xs.databinding.FragmentHomeBinding
import com.mi20.xs.manager.LogManager
import com.mi20.xs.search.SearchActivity

/**
 * 描述：首页
 */
class HomeFragment(@LayoutRes contentLayoutId: Int) :
        BaseFragment<FragmentHomeBinding>(contentLayoutId) {

    /**
     * 控制内层 ViewPager 是否允许左右滑动切换标签
     */
    fun enableInternalSwiping(enabled: Boolean) {
        // Any exception thrown while reading the binding is swallowed, so the call quietly does
        // nothing when the view cannot be reached.
        try {
            val viewPager = binding.vp
            if (viewPager is NestedViewPager) {
                viewPager.isSwipeEnabled = enabled
            }
        } catch (e: Exception) {
            // Ignore
        }
    }

    override fun initView() {
        ImmersionBar.setTitleBar(this, binding.toolbar)

        with(binding) {
            // With four pages, a limit of 4 keeps every page alive once created instead of
            // rebuilding it on return.
            vp.offscreenPageLimit = 4
            val adapter = HomeChildPagerAdapter(this@HomeFragment.childFragmentManager)
            vp.adapter = adapter

            // 初始时禁止内层 ViewPager 左右滑动
            if (vp is NestedViewPager) {
                vp.isSwipeEnabled = false
            }

            // 添加 Tab
            tabLayout.addTab(tabLayout.newTab().setText(R.string.friend))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.follow))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.time))
            tabLayout.addTab(tabLayout.newTab().setText(R.string.hot))

            // Tabs are added before this listener, so the automatic selection of the first added
            // tab reaches no listener; later selections move the pager without animation, and the
            // pager's listener selects the tab back, which ends in the empty reselect callback.
            tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    val position = tab?.position ?: 0
                    // The selected tab gets a bold 15sp black label as its custom view;
                    // unselecting drops it so the tab falls back to its default look.
                    val textView = TextView(activity)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
                    val color = ContextCompat.getColor(context!!, R.color.black)
                    textView.setTextColor(color)
                    textView.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    textView.text = tab!!.text
                    textView.gravity = Gravity.CENTER
                    tab.customView = textView
                    vp.setCurrentItem(position, false)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                    tab!!.customView = null
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
            })

            vp.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    val tab = tabLayout.getTabAt(position)
                    tab?.select()
                }
            })

            // 默认定位在第 2 个 Tab
            vp.setCurrentItem(2, false)
            // Index 2 is the third tab and the third adapter page; selecting it here also applies
            // the bold label.
            tabLayout.getTabAt(2)?.select()

            search.setOnClickListener {
                SearchActivity.start(requireActivity())
            }

            add.setOnClickListener { view -> showPop(view) }
        }
    }

    override fun onResume() {
        super.onResume()
        LogManager.i("onResume HomeFragment")
    }
}
