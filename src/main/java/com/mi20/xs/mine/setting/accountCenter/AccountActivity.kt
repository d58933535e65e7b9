/*
 * Shows the account centre with the user's ID and mobile number read from UserUtil, and opens a
 * separate screen per row. Tapping the phone row opens ChangePhoneNumActivity with the argument 1.
 * Tapping the ID row opens MineEditTextActivity prefilled with the displayed ID, passing 101 as
 * its last argument. Tapping the safety row opens SafeActivity.
 */
package com.mi20.xs.mine.setting.accountCenter

import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityAccountBinding
import com.mi20.xs.mine.edit.MineEditTextActivity
import com.mi20.xs.mine.setting.ChangePhoneNumActivity
import com.mi20.xs.util.UserUtil

class AccountActivity : BaseActivity<ActivityAccountBinding>() {

    override fun initView() {
        binding.head.tvTitle.text = "账号中心"

        binding.tvId.text = UserUtil.getUserXsId()
        binding.tvMobile.text = UserUtil.getUserMobile()

        binding.phoneContainer.setOnClickListener {
            ChangePhoneNumActivity.start(this, 1)
        }

        binding.idContainer.setOnClickListener {
            MineEditTextActivity.start(this, "修改星社ID", binding.tvId.text.toString(), null, 101)
        }
        binding.safeContainer.setOnClickListener {
            startActivity(Intent(this, SafeActivity::class.java))
        }

    }

    /**
     * The mobile number and the ID are re-read on every resume so a change made in
     * ChangePhoneNumActivity or MineEditTextActivity shows on return.
     */
    override fun onResume() {
        super.onResume()
        binding.tvMobile.text= UserUtil.getUserMobile()
        binding.tvId.text = UserUtil.getUserXsId()
    }

}
