/*
 * Reads the withdrawable amount from the intent, fills in the account fields from the server, and
 * on submit withdraws the whole transferAmount; the user cannot choose an amount. The submit
 * button is disabled while the request runs and is enabled again on any failure.
 */
package com.mi20.xs.reward

import android.app.Activity
import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityWithdrawBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.mine.setting.wallet.bean.AlipayAccountBean
import com.mi20.xs.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Withdraws the reward to an Alipay account. Amounts are in fen: "transferAmount" is what can be
 * withdrawn now and "previousWithdrawAmount" what was withdrawn before. On success the screen
 * returns RESULT_OK with "withdrawAmount", the total withdrawn including this one.
 */
class WithdrawActivity : BaseActivity<ActivityWithdrawBinding>() {
    private var transferAmount = 0
    private var previousWithdrawAmount = 0

    override fun initView() {
        transferAmount = intent.getIntExtra("transferAmount", 0)
        previousWithdrawAmount = intent.getIntExtra("previousWithdrawAmount", 0)
        binding.head.tvTitle.text = "提现"
        binding.etAlipayAccount.hint = "支付宝账号"
        binding.etAlipayName.hint = "支付宝实名"
        // Fen are shown as yuan with two decimals, e.g. 1234 becomes 可提现金额：12.34元.
        binding.tvTip.text = String.format("可提现金额：%.2f元", transferAmount / 100.0)
        binding.tvSubmit.setOnClickListener { submit() }
        loadBoundAccount()
    }

    /** Fills in the Alipay account the user has already bound, if any. */
    private fun loadBoundAccount() {
        Api.getComApi().alipayAccount
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AlipayAccountBean>() {
                override fun onSuccess(data: AlipayAccountBean?, msg: String) {
                    // Text the user typed before the reply arrives is not overwritten; a null
                    // reply leaves both fields as they are.
                    if (data == null || binding.etAlipayAccount.text.isNotEmpty()) return
                    binding.etAlipayAccount.setText(data.alipayAccount)
                    binding.etAlipayName.setText(data.alipayAccountName)
                }

                // A failed lookup shows nothing; the user types the account by hand.
                override fun onFailed(code: Int, msg: String) {}
            })
    }

    private fun submit() {
        val account = binding.etAlipayAccount.text.toString().trim()
        val name = binding.etAlipayName.text.toString().trim()
        if (account.isEmpty() || name.isEmpty()) {
            ToastUtil.show("请填写支付宝账号和实名")
            return
        }
        // Disabling the button keeps a second tap from sending a second withdrawal while this one
        // is pending.
        binding.tvSubmit.isEnabled = false
        Api.getComApi().withdrawReward(transferAmount, account, name)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Boolean>(this) {
                override fun onSuccess(data: Boolean?, msg: String) {
                    // Only an explicit false counts as a failure; null data still takes the
                    // success path.
                    if (data == false) {
                        // Calling onFailed directly enables the button again and shows the
                        // message.
                        onFailed(0, msg.ifEmpty { "提现失败" })
                        return
                    }
                    ToastUtil.show("提现申请已提交")
                    // With 500 withdrawn before and 1234 now, the caller receives 1734.
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("withdrawAmount", previousWithdrawAmount + transferAmount)
                    )
                    finish()
                }

                override fun onFailed(code: Int, msg: String) {
                    binding.tvSubmit.isEnabled = true
                    ToastUtil.show(msg.ifEmpty { "提现失败" })
                }
            })
    }
}
