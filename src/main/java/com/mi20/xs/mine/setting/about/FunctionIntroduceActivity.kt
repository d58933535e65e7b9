/*
 * Lists feature entries under a fixed title; the v11 and v1 rows both open IntroduceActivity with
 * an empty introduce extra, and the v2 row's click listener has an empty body.
 */
package com.mi20.xs.mine.setting.about

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityFunctionIntroduceBinding

class FunctionIntroduceActivity : BaseActivity<ActivityFunctionIntroduceBinding>() {
    override fun initView() {
        binding.head.tvTitle.text = "功能介绍"

        binding.v2Container.setOnClickListener{}
        binding.v11Container.setOnClickListener{
            IntroduceActivity.start(this)
        }
        binding.v1Container.setOnClickListener{
            IntroduceActivity.start(this)
        }
    }


}
