/*
 * Screen for the general settings page that only sets its header title.
 */
package com.mi20.xs.mine.setting.ty

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityTyBinding

class TyActivity : BaseActivity<ActivityTyBinding>() {
    override fun initView() {
        binding.head.tvTitle.text = "通用设置"
    }
}
