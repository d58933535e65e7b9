/*
 * Shows a two-page screen that switches between TaskOrderFragment and ServeOrderFragment, with the
 * labels tvOne and tvTwo as tabs. initView builds the pager first and then wires the label clicks.
 * Page changes from a swipe or a click all pass through setStatus, which styles the label for the
 * selected page. An intent extra can open the screen on the second page.
 */
package com.mi20.xs.rw

import android.graphics.Color
import android.graphics.Typeface

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityTaskOrderBinding
import com.mi20.xs.fw.ServeOrderFragment
import com.mi20.xs.rw.adapter.FragmentAdapter
import com.mi20.xs.rw.viewmodel.TaskViewModel

class TaskOrderActivity : BaseVMActivity<ActivityTaskOrderBinding, TaskViewModel>() {
    /**
     * The order fragments are added in sets the page index: 0 is TaskOrderFragment and 1 is
     * ServeOrderFragment, and both setStatus and the "type" check rely on it.
     */
    var list: ArrayList<Fragment>? = null
    private var adapter: FragmentAdapter? = null

    override fun initView() {
        initViewPager()
        listeners()
    }

    fun listeners() {
        binding!!.tvOne.setOnClickListener {
            setStatus(0)
            binding!!.vpContent.currentItem = 0
        }
        binding!!.tvTwo.setOnClickListener {
            setStatus(1)
            binding!!.vpContent.currentItem = 1
        }
    }

    fun initViewPager() {
        list = ArrayList()
        val one = TaskOrderFragment()
        val two = ServeOrderFragment()
        list?.add(one)
        list?.add(two)
        adapter = FragmentAdapter(supportFragmentManager, list)
        // With a limit of 2, neither of the two pages is dropped from memory when the other one is
        // shown.
        binding!!.vpContent.offscreenPageLimit = 2
        binding!!.vpContent.adapter = adapter
        // This listener restyles the labels after a swipe, so the tabs match the page even when
        // they were not clicked.
        binding!!.vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setStatus(position)
            }
        })
        // Only the value "2" opens the second page, and a missing or different extra leaves the
        // first.
        val type = intent.getStringExtra("type")
        if (type == "2") {
            binding!!.vpContent.currentItem = 1
        }
    }

    /**
     * A null position, or any value other than 0 or 1, matches no branch and leaves the labels
     * unchanged.
     */
    fun setStatus(position: Int?) {

        when (position) {
            0 -> {
                binding!!.tvOne.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding!!.tvTwo.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding!!.tvOne.textSize=15f
                binding!!.tvTwo.textSize=14f
                binding!!.tvOne.setTextColor(Color.parseColor("#ff000000"))
                binding!!.tvTwo.setTextColor(Color.parseColor("#FFCCCCCC"))
            }
            1 -> {
                binding!!.tvOne.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                binding!!.tvTwo.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                binding!!.tvOne.textSize=14f
                binding!!.tvTwo.textSize=15f
                binding!!.tvOne.setTextColor(Color.parseColor("#FFCCCCCC"))
                binding!!.tvTwo.setTextColor(Color.parseColor("#ff000000"))
            }

        }
    }


}
