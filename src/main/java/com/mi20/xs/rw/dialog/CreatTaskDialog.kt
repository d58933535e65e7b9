/*
 * Shows a bottom payment popup for totalShares shares at unitPrice each, along with the total and
 * the account balance. onCreate works out a payment type code once from the balance, and that code
 * decides which payment rows are visible. The code is then handed to the onConfirm callback when
 * the user taps confirm.
 */
package com.mi20.xs.rw.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R
import com.mi20.xs.util.DecimalUtils

import java.math.BigDecimal

class CreatTaskDialog(context: Context,var accountBalanceInfo:Double,var unitPrice:String,var totalShares:Int) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_create_task
    }

    /**
     * Payment type code passed to onConfirm. It is "1" when the balance is not positive, "3" when
     * the balance covers the whole total, and "4" when it covers only part. onCreate always
     * overwrites this default.
     */
    var type = "4"
    private var onConfirm: ((String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        val tvPriceDesc = findViewById<TextView>(R.id.tvPriceDesc)
        val llYu = findViewById<LinearLayout>(R.id.llYu)
        val imgYu = findViewById<ImageView>(R.id.imgYu)
        val llAlipay = findViewById<LinearLayout>(R.id.llAlipay)
        val imgApliay = findViewById<ImageView>(R.id.imgApliay)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        val tvStar = findViewById<TextView>(R.id.tvStar)

        tvStar.text = "余额 （${accountBalanceInfo}元）"

        // Pick the payment type: balance only, balance plus Alipay, or Alipay only
        if (accountBalanceInfo > 0 ){
            // Example: unitPrice "2.5" with 4 shares gives a total of 10.0. A balance of 12.0
            // picks "3", and a balance of 6.0 falls through to "4".
            if (accountBalanceInfo >= unitPrice.toDouble() * totalShares) {
                type = "3"
                llYu.visibility = View.VISIBLE
                llAlipay.visibility = View.GONE
                tvPriceDesc.visibility = View.GONE
            }else {
                type = "4"
                llYu.visibility = View.VISIBLE
                llAlipay.visibility = View.VISIBLE
                // The amount left for Alipay is total minus balance in BigDecimal, for example 10
                // - 6 = 4 in the case above. The result is converted to Double for
                // DecimalUtils.getNumber to format.
                var bigTotal = BigDecimal(unitPrice)

                var accountBalance = BigDecimal(accountBalanceInfo)
                tvPriceDesc.text = "支付宝支付￥${DecimalUtils.getNumber(
                    bigTotal.multiply(BigDecimal(totalShares)).subtract(
                        accountBalance
                    ).toDouble())}元"
                tvPriceDesc.visibility = View.VISIBLE
            }
        }else {
            type = "1"
            llYu.visibility = View.GONE
            llAlipay.visibility = View.VISIBLE
            tvPriceDesc.visibility = View.GONE
        }

        // This total uses Double multiplication, unlike the BigDecimal subtraction above.
        tvPrice.text = "￥${DecimalUtils.getNumber(unitPrice.toDouble() * totalShares)}元"

        // Only the type code is passed on; no amounts leave the dialog.
        tvConfirm.setOnClickListener {
            onConfirm?.invoke(type)
            dismiss()
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
