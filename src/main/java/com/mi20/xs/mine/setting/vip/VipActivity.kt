/*
 * Shows the three VIP tiers, loads their prices, coin costs and remaining days from the server,
 * and starts purchases. initView wires the three image clicks to a pay dialog and fires two
 * requests: getMyCoin stores the user's coin balance in curCoin, and the level list feeds
 * parseVipLevelInfo, which overwrites the top-level vip_N and bxingBiAmountN values that the
 * dialogs read. The dialog callback passes a payment index and level to pay, which either spends
 * coins after checking curCoin or fetches an Alipay order and hands it to AliPayAPI. Each click
 * handler and pay first call YoungModeUtil.checkAndBlockPayment and return when it blocks.
 */
package com.mi20.xs.mine.setting.vip

import android.icu.util.Calendar
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.AliOrderInfo
import com.mi20.xs.databinding.ActivityVipBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.mine.setting.wallet.AliPayAPI
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.YoungModeUtil
import java.text.SimpleDateFormat
import java.util.Locale
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class VipActivity : BaseActivity<ActivityVipBinding>() {
    /**
     * Coin balance that pay uses to reject coin purchases larger than it; it stays 0 until
     * getMyCoin succeeds, so until then any positive coin price is refused.
     */
    var curCoin: Int = 0
    override fun initView() {
        binding.head.tvTitle.text = "会员"
        binding.ivBlue.setOnClickListener {
            if (YoungModeUtil.checkAndBlockPayment(this)) return@setOnClickListener
            // The dialog receives the price and coin amount currently held in the top-level
            // values, which are still the defaults if the level list hasn't loaded yet; its
            // callback supplies the payment index and level for pay.
            DialogUtil.showPayDialog(this, vip_1, bxingBiAmount1, 1, curCoin) { i, level ->
                window.statusBarColor = ContextCompat.getColor(this, R.color.black)
                pay(i, level, bxingBiAmount1)
            }
        }
        binding.ivLight.setOnClickListener {
            if (YoungModeUtil.checkAndBlockPayment(this)) return@setOnClickListener
            DialogUtil.showPayDialog(this, vip_2, bxingBiAmount2, 2, curCoin) { i, level ->
                window.statusBarColor = ContextCompat.getColor(this, R.color.black)
                pay(i, level, bxingBiAmount2)
            }
        }
        binding.ivNight.setOnClickListener {
            if (YoungModeUtil.checkAndBlockPayment(this)) return@setOnClickListener
            // Refreshes the balance, but the request is asynchronous, so the dialog opened on the
            // next line receives whatever curCoin holds at this moment.
            getMyCoin()
            DialogUtil.showPayDialog(this, vip_3, bxingBiAmount3, 3, curCoin) { i, level ->
                window.statusBarColor = ContextCompat.getColor(this, R.color.black)
                pay(i, level, bxingBiAmount3)
            }
        }
        getMyCoin()
        // The level list is fetched on the IO scheduler and delivered on the main thread; failures
        // are ignored, which leaves the default prices in place.
        Api.getComApi().getVipLevelList().observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io()).subscribe(object : StarSubscriber<List<VipLevelResponse>>() {
                override fun onSuccess(data: List<VipLevelResponse>?, msg: String) {
                    Log.d("devtag111", data.toString())
                    parseVipLevelInfo(data)
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
    }

    private fun getMyCoin() {
        Api.getComApi().myCoin.observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(object : StarSubscriber<Int>() {
                override fun onSuccess(data: Int?, msg: String) {
                    // A null balance leaves curCoin unchanged.
                    if (data != null)
                        runOnUiThread {
                            curCoin = data
                        }
                }

                override fun onFailed(code: Int, msg: String) {
                }
            })
    }

    /**
     * Walks the list and keeps the last entry seen for each vipLevel from 1 to 3, ignoring other
     * levels; an empty or null list leaves every label untouched.
     */
    private fun parseVipLevelInfo(data: List<VipLevelResponse>?) {
        var dayPurple = 0
        var dayGlare = 0
        var dayStar = 0
        data?.forEach {
            if (it.vipLevel == 1) {
                dayPurple = it.availableDays
                // Integer division drops the remainder: an amount of 2099 gives 20.
                vip_1 = it.amount / 100L
                bxingBiAmount1 = it.xingBiAmount
            }
            if (it.vipLevel == 2) {
                dayGlare = it.availableDays
                vip_2 = it.amount / 100L
                bxingBiAmount2 = it.xingBiAmount
            }
            if (it.vipLevel == 3) {
                dayStar = it.availableDays
                vip_3 = it.amount / 100L
                bxingBiAmount3 = it.xingBiAmount
            }
            // The labels are rewritten on every iteration, so after the loop they reflect all
            // entries processed.
            binding.statBi1.text = "${bxingBiAmount1}星币/月"
            binding.statBi2.text = "${bxingBiAmount2}星币/月"
            binding.statBi3.text = "${bxingBiAmount3}星币/月"

            // A lower level's expiry date also counts the remaining days of the higher levels
            binding.level3.visibility = if (dayStar > 0) View.VISIBLE else View.GONE
            if (dayStar > 0) {
                val date = calendarDate(dayStar)
                binding.level3.text = "极夜VIP已开通，剩余${dayStar}天，${date}到期"
            }

            binding.level2.visibility = if (dayGlare > 0) View.VISIBLE else View.GONE
            if (binding.level2.visibility == View.VISIBLE) {
                // Example: dayStar 10, dayGlare 5 and dayPurple 3 give expiries 10, 15 and 18 days
                // from today for levels 3, 2 and 1.
                val date = calendarDate(dayGlare + dayStar)
                binding.level2.text = "耀光VIP已开通，剩余${dayGlare}天，${date}到期"
            }

            binding.level1.visibility = if (dayPurple > 0) View.VISIBLE else View.GONE
            if (binding.level1.visibility == View.VISIBLE) {
                val date = calendarDate(dayPurple + dayGlare + dayStar)
                binding.level1.text = "苍蓝VIP已开通，剩余${dayPurple}天，${date}到期"
                binding.level1.visibility = View.VISIBLE
            }

        }
    }

    /**
     * Adds the given number of days to the current date and formats the result as year, month and
     * day with Chinese unit characters; passing zero gives today.
     */
    private fun calendarDate(day: Int): String {
        val calendar = Calendar.getInstance()
        val sdf = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA)
        calendar.add(Calendar.DAY_OF_YEAR, day)
        return sdf.format(calendar.time)
    }

    /**
     * i picks the payment path (0 spends coins, 1 uses Alipay), level is the tier and count is
     * that tier's coin amount; any other value of i does nothing.
     */
    fun pay(i: Int, level: Int, count: Int) {
        if (YoungModeUtil.checkAndBlockPayment(this)) return
        when (i) {
            0 -> {
                // This is only a local pre-check; the server call below still decides whether the
                // payment succeeds.
                if (count > curCoin) {
                    ToastUtil.show("星币不足")
                    return
                }
                // On success the activity closes; on failure the server message is shown in a
                // toast.
                Api.getComApi().vipStartPay(level, count).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : StarSubscriber<Any>(this) {
                        override fun onFailed(code: Int, msg: String) {
                            ToastUtil.show("支付失败：$msg")
                        }

                        override fun onSuccess(data: Any?, msg: String) {
                            ToastUtil.show("支付成功")
                            finish()
                        }
                    })
            }

            1 -> {
                // The coin amount is sent as a Double for the order request; a null order or a
                // failed request does nothing.
                Api.getComApi().getVipOrderInfo(level, count.toDouble())
                    .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(object : StarSubscriber<AliOrderInfo>() {
                        override fun onSuccess(data: AliOrderInfo?, msg: String) {
                            data?.let {
                                runOnUiThread {
                                    // Only a successful Alipay result closes the activity; the
                                    // failure and confirming results leave it open.
                                    val instance = AliPayAPI.getInstance(object : AliPayAPI.OnAliPayListener {
                                        override fun onAliPaySuccess() {
                                            runOnUiThread { finish() }
                                        }

                                        override fun onAliPayFailure() {
                                        }

                                        override fun onAliPayConfirming() {
                                        }
                                    })
                                    instance.startPay(this@VipActivity, data.alipayOrderStr)
                                }
                            }
                        }

                        override fun onFailed(code: Int, msg: String) {
                        }
                    })
            }
        }
    }


}
