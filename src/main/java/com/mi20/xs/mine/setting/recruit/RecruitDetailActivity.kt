/*
 * Shows one recruitment post, with its title and content taken from extras that
 * RecruitActivity.goDetail sets.
 */
package com.mi20.xs.mine.setting.recruit

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityRecruitDetailBinding

class RecruitDetailActivity : BaseActivity<ActivityRecruitDetailBinding>() {

    override fun initView() {
        binding.head.tvTitle.text = intent.getStringExtra("title")
        binding.content.text = intent.getStringExtra("content")
    }
}
