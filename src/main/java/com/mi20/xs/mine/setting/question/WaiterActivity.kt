/*
 * Shows the chat layout with no setup of its own; back handling keeps the default.
 */
package com.mi20.xs.mine.setting.question

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityChatBinding

class WaiterActivity : BaseActivity<ActivityChatBinding>() {
    override fun initView() {
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }
}
