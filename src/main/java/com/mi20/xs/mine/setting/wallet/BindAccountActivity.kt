/*
 * Checks the two fields locally, then posts them through bindAlipayAccount. Only the success path
 * sets a result and closes the screen, so a failure leaves the form filled in for another try.
 */
package com.mi20.xs.mine.setting.wallet

import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityBindAccountBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.AppConstant
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Binds the Alipay account that withdrawals are paid to. On success the wallet gets result code
 * AppConstant.BIND_ACCOUNT with a data intent, which is what makes it reload the account.
 */
class BindAccountActivity : BaseActivity<ActivityBindAccountBinding>() {
    override fun initView() {
        binding.head.tvTitle.text = "绑定支付宝"
        binding.tvSubmit.setOnClickListener {
            // The input is trimmed, so input made only of spaces is rejected by the empty check
            // below.
            val account = binding.etAlipayAccount.text.toString().trim()
            val name = binding.etAlipayName.text.toString().trim()
            if (account.isEmpty() || name.isEmpty()) {
                ToastUtil.show("请输入支付宝账号和姓名")
                return@setOnClickListener
            }
            DialogUtil.lockScreen(this)
            Api.getComApi().bindAlipayAccount(account, name).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>(this) {
                    override fun onSuccess(data: Any?, msg: String) {
                        ToastUtil.show("绑定成功")
                        // The result code is BIND_ACCOUNT rather than RESULT_OK, and the empty
                        // Intent gives the caller a non-null data argument.
                        setResult(AppConstant.BIND_ACCOUNT, Intent())
                        finish()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // Shows the server's message and keeps the screen open.
                        ToastUtil.show(msg)
                    }
                })
        }
    }
}
