/*
 * Puts a pager of collected items under a tab bar. MyCollectPagerAdapter supplies the pages, and
 * TabLayoutMediator links each tab to its page, labelling position 0 with my_task and every other
 * position with my_server.
 */
package com.mi20.xs.rw

import com.google.android.material.tabs.TabLayoutMediator
import com.mi20.xs.R
import com.mi20.xs.base.BaseFragment
import com.mi20.xs.databinding.FragmentMyCollectBinding
import com.mi20.xs.rw.adapter.MyCollectPagerAdapter

/**
 * Mine's collection tab: collected tasks on page 0 and collected services on page 1.
 */
class MyCollectFragment : BaseFragment<FragmentMyCollectBinding>(R.layout.fragment_my_collect) {

    override fun initView() {
        binding.vp.adapter = MyCollectPagerAdapter(requireActivity())
        TabLayoutMediator(binding.tabLayout, binding.vp) { tab, position ->
            tab.text = getString(if (position == 0) R.string.my_task else R.string.my_server)
        }.attach()
    }
}
