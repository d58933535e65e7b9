/*
 * Shows a bottom popup with two actions and reports which one was tapped to the onConfirm
 * callback, then dismisses. Cancel dismisses without calling the callback.
 */
package com.mi20.xs.rw.dialog

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R

/**
 * description ：更多操作的dialog
 */
class OprateMoreDialog (context: Context) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_oprate_more
    }

    private var onConfirm: ((String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun onCreate() {
        super.onCreate()
        val cancel = findViewById<TextView>(R.id.cancel)
        val tv1 = findViewById<TextView>(R.id.tv1)
        val tv2 = findViewById<TextView>(R.id.tv2)
        // Each button sends a fixed code: tv1 sends "1" and tv2 sends "2". If no callback is set,
        // a tap only dismisses.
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
}
