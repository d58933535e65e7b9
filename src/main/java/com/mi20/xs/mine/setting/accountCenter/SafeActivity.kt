/*
 * Security center screen with two entries: one opens FeedbackActivity with type 1, the other
 * starts LogOffActivity.
 */
package com.mi20.xs.mine.setting.accountCenter

import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivitySafeBinding
import com.mi20.xs.mine.setting.question.FeedbackActivity

class SafeActivity : BaseActivity<ActivitySafeBinding>() {
    override fun initView() {
        binding.head.tvTitle.text = "安全中心"

        binding.findBack.setOnClickListener {
            FeedbackActivity.start(this, 1)
        }
        binding.logOff.setOnClickListener {
            startActivity(Intent(this, LogOffActivity::class.java))
        }
    }

}
