/*
 * Shows a bottom popup where the user enters a number of shares, capped at totalShares, and passes
 * the entered text to the onConfirm callback. A text watcher rewrites any value above the cap as
 * the cap itself. The confirm button checks the value again before it calls the callback and
 * dismisses. If setOnConfirm was never called, confirming only dismisses the popup.
 */
package com.mi20.xs.rw.dialog

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil

class AllocateTaskDialog(var totalShares: Int, context: Context) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_allocate_task
    }

    private var onConfirm: ((String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val etNumber = findViewById<EditText>(R.id.etNumber)
        val tvTips = findViewById<TextView>(R.id.tvTips)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        etNumber.setSelection(1)
        // Read once when the popup is created, so changing totalShares afterwards does not move
        // the cap for this instance.
        val remainingShares = totalShares
        tvTips.text = "还剩余${remainingShares}份"
        // Clamp the entered number to the remaining shares
        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // With a cap of 5, typing 12 replaces the text with 5 and moves the cursor to the end.
            // setText runs this watcher again, but 5 is not above 5, so it stops there. Text that
            // toInt cannot parse, such as a number beyond Int range, throws and is left as typed.
            override fun afterTextChanged(s: Editable?) {
                val it = s.toString().trim()
                if (!StringUtils.isEmpty(it)) {
                    try {
                        if (it.toInt() > remainingShares) {
                            etNumber.setText("" + remainingShares)
                            etNumber.setSelection(etNumber.text.length)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })
        tvConfirm.setOnClickListener {
            val number = etNumber.text.toString().trim()
            when {
                StringUtils.isEmpty(number) -> {
                    ToastUtil.show("请输入份数！")
                }
                (number.toLongOrNull() ?: Long.MAX_VALUE) > remainingShares -> {
                    ToastUtil.show("输入份数大于了最大份数!")
                }
                else -> {
                    // The callback receives the trimmed text, not a parsed number.
                    onConfirm?.invoke(number)
                    dismiss()
                }
            }
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
