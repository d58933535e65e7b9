/*
 * A full-width centred wallet confirm popup built on the `dialog_wallet_sure` layout, which shows
 * the text `t`. Cancel dismisses. Confirm calls the `setOnConfirm` callback and then dismisses.
 */
package com.mi20.xs.fw.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.widget.TextView
import com.lxj.xpopup.core.CenterPopupView
import com.mi20.xs.R
import com.mi20.xs.util.DisplayUtil

/**
 * 钱包确定框
 */
@SuppressLint("ViewConstructor")
class WalletSureDialog(context: Context, var t: String) :
    CenterPopupView(context) {

    private var onConfirm: ((number: String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((number: String) -> Unit)?) {
        this.onConfirm = onConfirm
    }
    override fun getPopupWidth(): Int {
        return DisplayUtil.getScreenWidthPixels()
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_wallet_sure


    //tvConfirm确定 tvCancel取消
    override fun onCreate() {
        super.onCreate()
        val tvText = findViewById<TextView>(R.id.dialog_confirm_text)
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)

        tvText.text = t
        tvCancel.setOnClickListener {
            dismiss()
        }
        tvConfirm.setOnClickListener {
            // The callback always receives an empty string because nothing is typed. If
            // `setOnConfirm` was never called, it is skipped.
            onConfirm?.invoke("")
            dismiss()
        }
    }


}
