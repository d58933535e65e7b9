/*
 * Shows the wallet screen with the coin count, the balance and the Alipay binding state, and opens
 * the recharge, bill, income and bind screens. initView sets the click handlers and fetches the
 * coin count straight from Api. It also asks WalletViewModel for the balance and the Alipay info
 * and draws its LiveData. A screen lock taken before those requests is released by the error,
 * Alipay-info or withdrawal observers. Coin updates also arrive as CoinEvent over EventBus, which
 * is registered in initView and unregistered in onDestroy.
 */
package com.mi20.xs.mine.setting.wallet

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import com.lxj.xpopup.XPopup
import com.mi20.xs.base.BaseVMActivity
import com.mi20.xs.databinding.ActivityWalletBinding
import com.mi20.xs.fw.dialog.WalletSureDialog
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UiSwitch
import com.mi20.xs.util.YoungModeUtil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WalletActivity : BaseVMActivity<ActivityWalletBinding, WalletViewModel>() {
    private var coin: String = ""
    /**
     * Only a result code of 200 with non-null data fetches the Alipay info again; any other return
     * leaves the shown binding state as it was.
     */
    val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == 200 && null != it.data) {
            mViewModel.getAlipayAccountInfo_2()
        }
    }

    override fun initView() {
        //设置标题
        binding.head.tvTitle.setText("钱包")

        /**
         * 充值
         */
        binding.rechargeContainer.setOnClickListener {
            // When checkAndBlockPayment returns true, the recharge screen is not opened.
            if (YoungModeUtil.checkAndBlockPayment(this)) return@setOnClickListener
            startActivity(Intent(this, RechargeActivity::class.java))
        }

        /**
         * 账单明细
         */
        binding.billContainer.setOnClickListener {
            startActivity(Intent(this, ChargeHistoryActivity::class.java))
        }

        /**
         * 我的余额
         */
        Api.getComApi().myCoin.observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<Int?>() {
                // A null data leaves both the coin field and the coin label unchanged.
                override fun onSuccess(data: Int?, msg: String) {
                    binding.run {
                        data?.let {
                            coin = it.toString()
                            tvBirthday.text = "${it}个"
                        }
                    }
                }

                override fun onFailed(code: Int, msg: String) {

                }

            })
        // Held until isError, alipayAccountInfo or withdrawInfo emits; the balance observer does
        // not release it.
        DialogUtil.lockScreen(this)
        mViewModel.getAccountBalanceInfo_2()
        mViewModel.getAlipayAccountInfo_2()


        mViewModel.isError.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
        }

        mViewModel.alipayAccountInfo.observe(this) {
            DialogUtil.releaseScreen()
            // Only "0" shows the unbound text; any other value shows alipayAccount, which is null
            // when the bean itself is null.
            if (it?.isBound == "0") {
                binding.tvAlipayInfo.text = "未绑定"
            } else {
                binding.tvAlipayInfo.text = it?.alipayAccount
            }
        }




        mViewModel.accountBalanceInfo.observe(this) {
            binding.tvMoney.text = "${it}元"
        }
        mViewModel.withdrawInfo.observe(this) {
            DialogUtil.releaseScreen()
            ToastUtil.show(it)
        }


        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        binding.rlAlipay.setOnClickListener {
            // Taps do nothing before the Alipay info arrives, and nothing once isBound is anything
            // other than "0".
            if (mViewModel.alipayAccountInfo.value != null) {
                if (mViewModel.alipayAccountInfo.value?.isBound == "0") {
                    val intent = Intent(this, BindAccountActivity::class.java)
                    launcher.launch(intent)
                }
            }
        }

        /**
         * 提现金额
         */
        binding.stWithdraw.setOnClickListener {
            if (mViewModel.alipayAccountInfo.value != null) {
                var money = ""
                // The preview deducts 1%: a balance of 100.0 is passed to getNumber as 99.0, and a
                // missing balance shows "0.00".
                if (mViewModel.accountBalanceInfo.value != null && !StringUtils.isEmpty(mViewModel.accountBalanceInfo.value.toString())) {
                    money = DecimalUtils.getNumber(mViewModel.accountBalanceInfo.value!! * 0.99)
                } else{
                    money = "0.00"
                }
                var strTxt = "提现费率为1％，到账金额为${money}。"
                val walletSureDialog = WalletSureDialog(
                    this@WalletActivity, strTxt
                )

                XPopup.Builder(this@WalletActivity).dismissOnTouchOutside(true)
                    .dismissOnBackPressed(true).asCustom(walletSureDialog).show()

                walletSureDialog.setOnConfirm {

                    // The binding state is read again when the user confirms, and any value other
                    // than "1" opens the bind screen instead of withdrawing.
                    if (mViewModel.alipayAccountInfo.value?.isBound == "1") {
                        DialogUtil.lockScreen(this)
                        mViewModel.toWithdraw()
                    } else {
                        val intent = Intent(this, BindAccountActivity::class.java)
                        launcher.launch(intent)
                    }
                }
            }

        }
        binding.reIncomeDetails.setOnClickListener {
            UiSwitch.single(this, IncomeDetailsActivity::class.java)
        }
    }

    /**
     * Runs on the main thread for each posted CoinEvent and overwrites the coin label, but not the
     * coin field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun resetTagName(coinEvent: CoinEvent) {
        binding.tvBirthday.text = "${coinEvent.coin}个"
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
