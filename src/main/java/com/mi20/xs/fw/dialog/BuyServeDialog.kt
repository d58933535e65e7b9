/*
 * Bottom popup for buying shares of a service. It shows the price of the chosen number of shares,
 * keeps that number within the unsold shares, and picks a payment type string by comparing the
 * account balance with the price. onCreate sets up the state for one share at unitPrice. A text
 * watcher then recomputes the price, which pay rows are shown, and payType on every edit. Confirm
 * checks the count again, hands the count text and the current payType to the callback from
 * setOnConfirm, and dismisses.
 */
package com.mi20.xs.fw.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil
import java.math.BigDecimal

class BuyServeDialog(
    context: Context,
    var accountBalanceInfo: Double,
    var unitPrice: Double,
    var priceType: Int,
    var totalShares: Int,
    var soldShares: Int
) : BottomPopupView(context) {

    /**
     * Receives the entered count text and payType; while it is null, a valid confirm only
     * dismisses.
     */
    private var onConfirm: ((String, String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((String, String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    /**
     * Read at confirm time; onCreate and the watcher overwrite it with "1", "3" or "4" depending
     * on which balance branch runs.
     */
    var payType = "4"

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_buy_serve
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        val etNumber = findViewById<EditText>(R.id.etNumber)
        val tvTips = findViewById<TextView>(R.id.tvTips)
        val llAlipay = findViewById<LinearLayout>(R.id.llAlipay)
        val imgApliay = findViewById<ImageView>(R.id.imgApliay)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        val tvPriceDesc = findViewById<TextView>(R.id.tvPriceDesc)
        val llYu = findViewById<LinearLayout>(R.id.llYu)
        val imgYu = findViewById<ImageView>(R.id.imgYu)
        val tvStar = findViewById<TextView>(R.id.tvStar)
        tvStar.text = "余额 （" + accountBalanceInfo + "元）"
        // Starting state is priced for one share. A zero or negative balance gives "1" with only
        // the Alipay row. A balance covering unitPrice gives "3" with only the balance row. A
        // smaller positive balance gives "4" with both rows and the shortfall shown.
        if (accountBalanceInfo > 0) {
            if (accountBalanceInfo >= unitPrice) {
                payType = "3"
                llYu.visibility = View.VISIBLE
                llAlipay.visibility = View.GONE
                tvPriceDesc.visibility = View.GONE

            } else {
                payType = "4"
                llYu.visibility = View.VISIBLE
                llAlipay.visibility = View.VISIBLE
                var s1 = BigDecimal(unitPrice)
                var s2 = BigDecimal(accountBalanceInfo)
                val decimalJian: BigDecimal = s1.subtract(s2)
                // Shortfall is shown to two decimals, e.g. unitPrice 10.0 and balance 3.5 give
                // "6.50".
                val result = String.format("%.2f", decimalJian)
                tvPriceDesc.text = "支付宝支付￥" + result + "元"
                tvPriceDesc.visibility = View.VISIBLE

            }
        } else {
            tvPriceDesc.visibility = View.GONE
            payType = "1"
            llYu.visibility = View.GONE
            llAlipay.visibility = View.VISIBLE
        }
        etNumber.setSelection(1)
        tvPrice.text = "￥" + DecimalUtils.getNumber(unitPrice) + "元"
        // Shares still purchasable, e.g. totalShares 10 and soldShares 4 give 6. Both the watcher
        // clamp and the confirm check use this value.
        val yu = totalShares - soldShares
        tvTips.text = "还剩余${yu}份"

        //监听价格的
        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val str = s.toString().trim()
                // An emptied field falls back to the one-share price and repeats the starting
                // balance comparison. With a zero or negative balance, this branch leaves payType
                // and the rows as they were.
                if (StringUtils.isEmpty(str)) {
                    tvPrice.text = "￥" + DecimalUtils.getNumber(unitPrice) + "元"
                    if (accountBalanceInfo > 0) {
                        if (accountBalanceInfo >= unitPrice) {
                            payType = "3"
                            llYu.visibility = View.VISIBLE
                            llAlipay.visibility = View.GONE
                            tvPriceDesc.visibility = View.GONE

                        } else {
                            payType = "4"
                            llYu.visibility = View.VISIBLE
                            llAlipay.visibility = View.VISIBLE
                            var s1 = BigDecimal(unitPrice)
                            var s2 = BigDecimal(accountBalanceInfo)
                            val decimalJian: BigDecimal = s1.subtract(s2)
                            val result = String.format("%.2f", decimalJian)
                            tvPriceDesc.text = "支付宝支付￥" + result + "元"
                            tvPriceDesc.visibility = View.VISIBLE

                        }
                    }
                } else {
                    // Text that is not a number, or that overflows Int, throws in toInt. The
                    // exception is swallowed, so price, rows and payType keep the values from the
                    // previous edit.
                    try {
                        if (str.toInt() > yu) {
                            etNumber.setText("" + yu)
                            etNumber.setSelection(etNumber.text.length)
                            // setText already re-ran this watcher with the clamped value
                            return
                        } else {
                            // Price for the typed count, e.g. 3 shares at 2.5 give 7.5.
                            val price = str.toInt() * unitPrice
                            tvPrice.text = "￥" + DecimalUtils.getNumber(price) + "元"
                        }
                        // Same three-way choice as at open, but compared against the price of the
                        // typed count. With a balance of 5 and a price of 7.5 it picks "4" and
                        // shows 2.50 left to pay by Alipay.
                        if (accountBalanceInfo > 0) {
                            val price = str.toInt() * unitPrice
                            if (accountBalanceInfo >= price) {
                                payType = "3"
                                llYu.visibility = View.VISIBLE
                                llAlipay.visibility = View.GONE
                                tvPriceDesc.visibility = View.GONE

                            } else {
                                payType = "4"
                                llYu.visibility = View.VISIBLE
                                llAlipay.visibility = View.VISIBLE
                                var s1 = BigDecimal(unitPrice)
                                var s2 = BigDecimal(accountBalanceInfo)
                                // The typed text is the multiplier, so the shortfall is count ×
                                // unitPrice − balance.
                                var s3 = BigDecimal(str)
                                val decimalJian: BigDecimal = s1.multiply(s3).subtract(s2)
                                val result = String.format("%.2f", decimalJian)
                                tvPriceDesc.text = "支付宝支付￥" + result + "元"
                                tvPriceDesc.visibility = View.VISIBLE

                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })

        tvConfirm.setOnClickListener {
            val str = etNumber.text.toString().trim()
            if (StringUtils.isEmpty(str)) {
                ToastUtil.show("请输入份数！")
                return@setOnClickListener
            }
            // Text that is not a valid Int becomes Int.MAX_VALUE and is refused like any count
            // above yu.
            if ((str.toIntOrNull() ?: Int.MAX_VALUE) > yu) {
                ToastUtil.show("输入份数大于了最大份数!")
                return@setOnClickListener
            }
            // The payType sent here is whatever the most recent balance comparison set.
            onConfirm?.invoke(str, payType)
            dismiss()
        }
        ivClose.setOnClickListener { dismiss() }
    }
}
