/*
 * Privacy settings screen that sets the header title and opens BlackListActivity when the
 * blacklist row is tapped.
 */
package com.mi20.xs.mine.setting.privacy

import android.content.Intent

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityPrivacyBinding

class PrivacyActivity : BaseActivity<ActivityPrivacyBinding>() {

    override fun initView() {
        binding.apply {
            head.tvTitle.text = "隐私设置"
            blackListContainer.setOnClickListener {
                // The qualified this is needed here because inside binding.apply, this refers to
                // the binding.
                startActivity(Intent(this@PrivacyActivity, BlackListActivity::class.java))
            }
        }
    }
}
