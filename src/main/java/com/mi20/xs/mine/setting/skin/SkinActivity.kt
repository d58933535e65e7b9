/*
 * Sets the header title and makes a tap on the background container open ChatBgActivity.
 */
package com.mi20.xs.mine.setting.skin

import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivitySkinBinding

class SkinActivity : BaseActivity<ActivitySkinBinding>() {

    override fun initView() {
        binding.head.tvTitle.text = "皮肤"
        binding.bgContainer.setOnClickListener {
            startActivity(Intent(this, ChatBgActivity::class.java))
        }
    }

}
