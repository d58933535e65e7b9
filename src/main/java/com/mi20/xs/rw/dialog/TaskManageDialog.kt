/*
 * A bottom popup offering four task actions: each of tv1 to tv4 sends its fixed code "1" to "4" to
 * the callback from setOnConfirm and closes, while cancel only closes.
 */
package com.mi20.xs.rw.dialog

import android.content.Context
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R

class TaskManageDialog(context: Context, var type: Int) : BottomPopupView(context) {

    /**
     * Null until setOnConfirm is called; each action still dismisses when it is unset.
     */
    private var onConfirm: ((type: String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((type: String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun getImplLayoutId() = R.layout.dialog_task_manage

    override fun onCreate() {
        super.onCreate()
        val cancel = findViewById<TextView>(R.id.cancel)
        val tv1 = findViewById<TextView>(R.id.tv1)
        val tv2 = findViewById<TextView>(R.id.tv2)
        val tv3 = findViewById<TextView>(R.id.tv3)
        val tv4 = findViewById<TextView>(R.id.tv4)
        // For type 1 only the third and fourth labels change to refund wording; the codes they
        // send stay "3" and "4".
        if (type == 1) {
            tv3.text = "减少份额并退款"
            tv4.text = "删除并退款"
        }
        tv1.setOnClickListener {
            onConfirm?.invoke("1")
            dismiss()
        }

        tv2.setOnClickListener {
            onConfirm?.invoke("2")
            dismiss()
        }

        tv3.setOnClickListener {
            onConfirm?.invoke("3")
            dismiss()
        }

        tv4.setOnClickListener {
            onConfirm?.invoke("4")
            dismiss()
        }

        cancel.setOnClickListener {
            dismiss()
        }
    }
}
