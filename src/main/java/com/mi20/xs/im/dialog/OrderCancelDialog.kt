/*
 * Bottom popup that uses the same layout as the other order dialogs. It labels two cancel options
 * with the share counts given to the constructor, passes "1" or "2" to the callback set through
 * setOnConfirm, and then dismisses.
 */
package com.mi20.xs.im.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R

class OrderCancelDialog(
    context: Context,
    var unfulfilledShares: Int,
    var progressShares: Int
) : BottomPopupView(context) {

    private var onConfirm: ((String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    /**
     * Labels and visibility use the counts as they are when onCreate runs, so later changes to the
     * vars show only if onCreate runs again.
     */
    override fun onCreate() {
        super.onCreate()
        val cancel: TextView = findViewById(R.id.cancel)
        val tv1: TextView = findViewById(R.id.tv1)
        val tv2: TextView = findViewById(R.id.tv2)
        tv1.text = "取消进行中的${progressShares}份"
        tv2.text = "取消未进行的${unfulfilledShares}份"
        // The second option is shown only for a positive unfulfilledShares. For example, 0 hides
        // it and leaves just the first option and cancel.
        if (unfulfilledShares>0) {
            tv2.visibility = View.VISIBLE
        } else {
            tv2.visibility = View.GONE
        }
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
