/*
 * Checks that the phone field holds a valid phone number and that the password is not empty,
 * showing a toast and stopping at the first check that fails; once both pass, the screen closes
 * with finish().
 */
package com.mi20.xs.login

import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityPasswordLoginBinding
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.isPhoneNum

class PasswordLoginActivity : BaseActivity<ActivityPasswordLoginBinding>() {

    override fun initView() {
        val bind = binding

        bind.tvLogin.setOnClickListener {
            if (!isPhoneNum(bind.etMiddle.text.toString())) {
                ToastUtil.show("请输入合法的手机号")
               return@setOnClickListener
            }
            if (bind.etPwd.text.toString().isEmpty()) {
                ToastUtil.show("请输入密码")
                return@setOnClickListener
            }
            finish()
        }
    }
}
