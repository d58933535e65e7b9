/*
 * Shows the current user's fans and follow lists as two tabs labelled with their counts. start()
 * packs the tab index and both counts into the intent. initView reads them back, passes the index
 * to the view model, builds the pager adapter with the tab labels and links the tab strip to the
 * pager.
 */
package com.mi20.xs.mine.fans

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityFollowNdFansBinding
import com.mi20.xs.mine.fans.ui.SectionsPagerAdapter
import com.mi20.xs.mine.fans.vm.FollowNdFansViewModel
import com.mi20.xs.util.UserUtil

class FollowNdFansActivity :
    BaseVMActivity<ActivityFollowNdFansBinding, FollowNdFansViewModel>() {

    companion object {
        const val KYE_INDEX = "KYE_INDEX"
        const val KYE_FANS_NUM = "KYE_FANS_NUM"
        const val KYE_FOLLOW_NUM = "KYE_FOLLOW_NUM"
        /**
         * Starting from a non-Activity context, such as an application context, requires
         * FLAG_ACTIVITY_NEW_TASK.
         */
        fun start(ctx: Context, fansNum: Int, followNum: Int, tabIndex: Int = 0) {
            val intent = Intent(ctx, FollowNdFansActivity::class.java)
            if (ctx !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            intent.putExtra(KYE_INDEX, tabIndex)
            intent.putExtra(KYE_FANS_NUM, fansNum)
            intent.putExtra(KYE_FOLLOW_NUM, followNum)
            ctx.startActivity(intent)
        }
    }

    override fun initView() {
        val index = intent.getIntExtra(KYE_INDEX, 0)
        val fansNum = intent.getIntExtra(KYE_FANS_NUM, 0)
        val followNum = intent.getIntExtra(KYE_FOLLOW_NUM, 0)
        mViewModel.setIndex(index)
        // Labels embed the counts: fansNum 5 and followNum 3 give the fans label ending in 5 and
        // the follow label ending in 3 plus a space.
        val str = arrayOf("星迷 " + fansNum, "关注 " + followNum + " ")
        val sectionsPagerAdapter =
            SectionsPagerAdapter(this, str, supportFragmentManager)
        binding.viewPager.adapter = sectionsPagerAdapter
        // Indexes above 1 open the second tab, so 4 becomes 1; false skips the scroll animation.
        binding.viewPager.setCurrentItem(Math.min(index, 1), false)
        // Called after the adapter is set so the tabs take their titles from it.
        binding.tabs.setupWithViewPager(binding.viewPager)
        // The adapter itself also receives page-change callbacks.
        binding.viewPager.addOnPageChangeListener(sectionsPagerAdapter)
        binding.tvName.text = UserUtil.getUserNickname()
    }
}
