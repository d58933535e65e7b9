/*
 * Lets the user pick a preset recharge amount or type one in, then orders and pays it through
 * Alipay. The count field holds the chosen preset, and last holds the image that currently shows
 * the selection mark. Preset taps, the text watcher and the confirm button all read or change
 * these two fields. After the youth mode check, confirm requests order info and hands its order
 * string to AliPayAPI. On start and after a successful payment, getCurCoin shows the balance and
 * broadcasts it.
 */
package com.mi20.xs.mine.setting.wallet

import android.text.Editable
import android.text.TextWatcher
import android.widget.ImageView

import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.base.WebViewActivity
import com.mi20.xs.bean.AliOrderInfo
import com.mi20.xs.databinding.ActivityRechargeBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.YoungModeUtil

import org.greenrobot.eventbus.EventBus

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RechargeActivity : BaseActivity<ActivityRechargeBinding>() {
    /**
     * Amount used when the custom field is empty; it starts at 2020.0 to match coin2020, which is
     * marked selected below.
     */
    var count = 2020.0
    /**
     * Image of the preset that last received the selection mark; it is set in initView before any
     * listener can read it.
     */
    lateinit var last: ImageView
    override fun initView() {

        getCurCoin()
        var binding = this.binding
        binding.head.tvTitle.text = "充值"
        binding.coin2020.setImageResource(R.mipmap.pay_selected)
        last = binding.coin2020
        binding.coin20.setOnClickListener {
            // Each preset listener moves the mark: it unmarks the previous image, marks the tapped
            // one, then stores it in last before calling setPrice. That order matters because
            // setPrice clears the text field, and the watcher then re-marks whatever last holds.
            last.setImageDrawable(null)
            (it as ImageView).setImageResource(R.mipmap.pay_selected)
            last = it
            setPrice(20.0)
        }
        binding.coin99.setOnClickListener {
            last.setImageDrawable(null)
            (it as ImageView).setImageResource(R.mipmap.pay_selected)
            last = it
            setPrice(99.0)

        }
        binding.coin885.setOnClickListener {
            last.setImageDrawable(null)
            (it as ImageView).setImageResource(R.mipmap.pay_selected)
            last = it
            setPrice(885.0)

        }
        binding.coin1314.setOnClickListener {
            last.setImageDrawable(null)
            (it as ImageView).setImageResource(R.mipmap.pay_selected)
            last = it
            setPrice(1314.0)

        }
        binding.coin2020.setOnClickListener {
            last.setImageDrawable(null)
            (it as ImageView).setImageResource(R.mipmap.pay_selected)
            last = it
            setPrice(2020.0)
        }
        binding.coin9999.setOnClickListener {
            last.setImageDrawable(null)
            (it as ImageView).setImageResource(R.mipmap.pay_selected)
            last = it
            setPrice(9999.0)
        }
        binding.tvConfirm.setOnClickListener {
            //青少年模式检查
            if (YoungModeUtil.checkAndBlockPayment(this)) {
                return@setOnClickListener
            }
            (if (binding.etCount.text.isNullOrEmpty()) count else binding.etCount.text.toString().toDoubleOrNull())?.let { payByAli(it) }
        }

        binding.etCount.addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // Typing a custom amount removes the mark from the current preset, and emptying the
            // field puts it back. This way the mark shows exactly when count is the amount confirm
            // will use.
            override fun afterTextChanged(s: Editable?) {
                if (s != null && s.isNotEmpty()) {
                    last.setImageDrawable(null)
                } else {
                    last.setImageResource(R.mipmap.pay_selected)
                }
            }

        })

        binding.tvRechargeAgreement.setOnClickListener {
            WebViewActivity.show(this, "充值协议", "http://www.company.example/agreement/3")
        }
    }

    /**
     * Records a preset amount and empties the custom field, so confirm falls back to count.
     */
    private fun setPrice(price : Double) {
        count = price
        binding.etCount.setText("")
    }

    private fun payByAli(count : Double) {
        // Sends the amount twice, once truncated to an integer and once as given; for example,
        // 99.9 becomes 99 and 99.9.
        Api.getComApi().getOrderInfo(count.toInt(),count)
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<AliOrderInfo>() {
                override fun onSuccess(data: AliOrderInfo?, message: String) {
                    data?.let {
                        runOnUiThread {
                            AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                                // Only a successful payment re-fetches the balance; the
                                // confirming, failure and request-failure callbacks take no
                                // action.
                                override fun onAliPaySuccess() {
                                    runOnUiThread {
                                        getCurCoin()
                                    }
                                }

                                override fun onAliPayConfirming() {

                                }

                                override fun onAliPayFailure() {

                                }
                            }).startPay(this@RechargeActivity, it.alipayOrderStr)
                        }
                    }
                }

                override fun onFailed(code: Int, message: String) {

                }
            })
    }

    /**
     * Fetches the coin balance, shows it in tvCoinBalance and posts it as a CoinEvent on the
     * default EventBus. A null result or a failed request changes nothing.
     */
    private fun getCurCoin() {
        Api.getComApi().myCoin
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<Int>(){
                override fun onSuccess(data: Int?, message: String) {
                    var binding = this@RechargeActivity.binding
                    data?.let {
                        runOnUiThread {
                            binding.tvCoinBalance.text = it.toString()
                            EventBus.getDefault().post(CoinEvent(it))
                        }
                    }
                }

                override fun onFailed(code: Int, message: String) {

                }
            })
    }
}
