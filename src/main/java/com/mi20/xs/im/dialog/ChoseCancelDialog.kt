/*
 * Bottom popup with two fixed cancel options. Tapping the first passes "1" to onConfirm and
 * tapping the second passes "2", and either tap then closes the popup. The cancel view only closes
 * it.
 */
package com.mi20.xs.im.dialog

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R

class ChoseCancelDialog(context: Context) : BottomPopupView(context) {

    /**
     * If this is left null, the option taps only dismiss the popup.
     */
    var onConfirm: ((String) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        val cancel: TextView = findViewById(R.id.cancel)
        val tv1: TextView = findViewById(R.id.tv1)
        val tv2: TextView = findViewById(R.id.tv2)
        tv1.text = "取消进行中的"
        tv2.text = "取消未进行的"
        tv1.setOnClickListener {
            onConfirm?.invoke("1")
            dismiss()
        }
        tv2.setOnClickListener {
            onConfirm?.invoke("2")
            dismiss()
        }
        cancel.setOnClickListener {
            dismiss()
        }
    }

    override fun getImplLayoutId(): Int = R.layout.dialog_order_message


}
