/*
 * Bottom popup on the shared order-message layout that keeps the layout's own text for tv1 and
 * tv2. Tapping them passes "1" or "2" to onConfirm before dismissing, while cancel only dismisses.
 */
package com.mi20.xs.im.dialog

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R

class OrderMessageDialog(context: Context) : BottomPopupView(context) {

    /**
     * If this is left null, the option taps just close the popup.
     */
    var onConfirm: ((String) -> Unit)? = null

    override fun onCreate() {
        super.onCreate()
        val cancel: TextView = findViewById(R.id.cancel)
        val tv1: TextView = findViewById(R.id.tv1)
        val tv2: TextView = findViewById(R.id.tv2)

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
