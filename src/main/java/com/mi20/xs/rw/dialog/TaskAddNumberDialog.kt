/*
 * A bottom popup where the user types a share count for a task and sees the cost and how it will
 * be paid. onCreate picks a first payment mode by comparing the balance with one unit price. A
 * text watcher then repeats that choice on every edit using count × unitPrice, updating payType
 * and the visibility of the balance row, the llAlipay row and the shortfall label. Confirm passes
 * the typed text and the current payType to the callback set through setOnConfirm.
 */
package com.mi20.xs.rw.dialog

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

class TaskAddNumberDialog(context: Context, var accountBalanceInfo: Double, var unitPrice: String, var unassignedShares: Int) : BottomPopupView(context) {

    /**
     * Null until setOnConfirm is called; confirming then only dismisses the popup.
     */
    private var onConfirm: ((shares: String, pay_type: String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((shares: String, pay_type: String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    /**
     * Starts as "4", but every branch of the first check in onCreate overwrites it before the user
     * can confirm.
     */
    var payType = "4" //1支付宝 3余额 4余额+支付宝

    override fun getImplLayoutId() = R.layout.dialog_task_add_number

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        val etNumber = findViewById<EditText>(R.id.etNumber)
        val llAlipay = findViewById<LinearLayout>(R.id.llAlipay)
        val imgApliay = findViewById<ImageView>(R.id.imgApliay)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        val tvTips = findViewById<TextView>(R.id.tvTips)
        val tvPriceDesc = findViewById<TextView>(R.id.tvPriceDesc)

        val llYu = findViewById<LinearLayout>(R.id.llYu)
        val imgYu = findViewById<ImageView>(R.id.imgYu)
        val tvStar = findViewById<TextView>(R.id.tvStar)

        tvStar.text = "余额 （${accountBalanceInfo}元）"

        // Initial choice for one share: a positive balance that covers unitPrice gives "3"; a
        // positive balance below it gives "4" and shows the shortfall; a zero or negative balance
        // gives "1".
        if (accountBalanceInfo > 0) {
            if (accountBalanceInfo >= unitPrice.toDouble()) {
                payType = "3"
                llYu.visibility = View.VISIBLE
                llAlipay.visibility = View.GONE
                tvPriceDesc.visibility = View.GONE
            } else {
                payType = "4"
                llYu.visibility = View.VISIBLE
                llAlipay.visibility = View.VISIBLE
                // Example: unitPrice "10" and balance 6.0 give 10 − 6 = 4, shown as 4.00;
                // BigDecimal(Double) keeps the balance's exact binary value, and %.2f rounds that
                // away.
                tvPriceDesc.text =
                    "支付宝支付￥" + String.format("%.2f", (BigDecimal(unitPrice) - BigDecimal(accountBalanceInfo))) + "元"
                tvPriceDesc.visibility = View.VISIBLE
            }
        } else {
            tvPriceDesc.visibility = View.GONE
            payType = "1"
            llYu.visibility = View.GONE
            llAlipay.visibility = View.VISIBLE
        }
        tvTips.text = "还剩余" + unassignedShares + "份"

        // setSelection(1) needs the field to already hold at least one character from the layout,
        // otherwise Android throws IndexOutOfBoundsException.
        etNumber.setSelection(1)
        tvPrice.text = "￥" + DecimalUtils.getNumber(unitPrice.toDouble()) + "元"

        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                val number = s.toString().trim()
                // An emptied field falls back to the one-share price and layout; with no positive
                // balance nothing here changes, so payType stays "1".
                if (StringUtils.isEmpty(number)) {
                    tvPrice.text = "￥" + DecimalUtils.getNumber(unitPrice.toDouble()) + "元"
                    if (accountBalanceInfo > 0) {
                        if (accountBalanceInfo >= unitPrice.toDouble()) {
                            payType = "3"
                            llYu.visibility = View.VISIBLE
                            llAlipay.visibility = View.GONE
                            tvPriceDesc.visibility = View.GONE
                        } else {
                            payType = "4"
                            llYu.visibility = View.VISIBLE
                            llAlipay.visibility = View.VISIBLE
                            tvPriceDesc.text =
                                "支付宝支付￥" + String.format("%.2f", (BigDecimal(unitPrice) - BigDecimal(accountBalanceInfo))) + "元"
                            tvPriceDesc.visibility = View.VISIBLE
                        }
                    }
                } else {
                    // toInt throws NumberFormatException on non-digits or on values past Int
                    // range, and the catch then leaves the labels and payType as they were for the
                    // last valid entry.
                    try {
                        val price = number.toInt() * unitPrice.toDouble()
                        tvPrice.text = "￥" + DecimalUtils.getNumber(price) + "元"

                        if (accountBalanceInfo > 0) {
                            // Example: balance 10.0, unitPrice "4" and entry "3" give a total of
                            // 12.0, above 10, so payType becomes "4" and the label shows 12 − 10 =
                            // 2.00; entry "2" gives 8.0, which is covered, so payType becomes "3".
                            val total = number.toInt() * unitPrice.toDouble()
                            if (accountBalanceInfo >= total) {
                                payType = "3"
                                llYu.visibility = View.VISIBLE
                                llAlipay.visibility = View.GONE
                                tvPriceDesc.visibility = View.GONE
                            } else {
                                payType = "4"
                                llYu.visibility = View.VISIBLE
                                llAlipay.visibility = View.VISIBLE
                                tvPriceDesc.text =
                                    "支付宝支付￥" + String.format(
                                        "%.2f",
                                        (BigDecimal(unitPrice) * BigDecimal(
                                            number
                                        ) - BigDecimal(accountBalanceInfo))
                                    ) + "元"
                                tvPriceDesc.visibility = View.VISIBLE
                            }
                        }
                    } catch (e: Exception) {
                        // input that is not a valid number is ignored
                    }
                }
            }
        })
        tvConfirm.setOnClickListener {
            val number = etNumber.text.toString().trim()
            // Only an empty entry is rejected here; the text goes to the callback as typed,
            // together with payType as the watcher last set it.
            if (StringUtils.isEmpty(number)) {
                ToastUtil.show("请输入份数！")
                return@setOnClickListener
            }
            onConfirm?.invoke(number, payType)
            dismiss()
        }

        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
