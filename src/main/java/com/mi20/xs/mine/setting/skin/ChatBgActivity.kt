/*
 * Shows a titled screen whose list is filled by ChatBgAdapter with six fixed cells.
 */
package com.mi20.xs.mine.setting.skin

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityBgBinding

class ChatBgActivity : BaseActivity<ActivityBgBinding>() {
    override fun initView() {

        binding.head.tvTitle.text = "聊天背景"
        binding.rv.adapter = ChatBgAdapter()
    }
}
