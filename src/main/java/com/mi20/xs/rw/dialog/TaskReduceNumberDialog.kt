/*
 * A bottom popup for entering how many shares to remove from a task, priced at count × unitPrice.
 * The share ceiling is read once in onCreate. The text watcher rewrites any larger entry down to
 * the ceiling and reprices valid entries. The confirm handler checks the ceiling again before
 * passing the text to the callback from setOnConfirm and closing.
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
import com.mi20.xs.util.DecimalUtils
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil

class TaskReduceNumberDialog(context: Context, var unitPrice: String, var unassignedShares: Int) : BottomPopupView(context) {

    private var onConfirm: ((shares: String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((shares: String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun getImplLayoutId() = R.layout.dialog_task_reduce_number

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        val etNumber = findViewById<EditText>(R.id.etNumber)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        val tvTips = findViewById<TextView>(R.id.tvTips)

        // remaining shares as of when the dialog was created
        val remainingShares = unassignedShares
        tvTips.text = "还剩余" + remainingShares + "份"

        // Needs at least one character already in the field from the layout, or setSelection
        // throws.
        etNumber.setSelection(1)
        tvPrice.text = "￥" + DecimalUtils.getNumber(unitPrice.toDouble()) + "元"

        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                val number = s.toString().trim()
                // An emptied field shows the price of a single share rather than zero.
                if (StringUtils.isEmpty(number)) {
                    tvPrice.text = "￥" + DecimalUtils.getNumber(unitPrice.toDouble()) + "元"
                } else {
                    try {
                        // An entry above remainingShares is replaced by remainingShares. setText runs
                        // afterTextChanged again, which then takes the else branch and prices the
                        // capped count.
                        // Example: remainingShares 5, typed "8" becomes "5", priced at 5 × unitPrice.
                        if (number.toInt() > remainingShares) {
                            etNumber.setText("" + remainingShares)
                            // Moves the cursor to the end of the replaced text so typing continues
                            // after it.
                            etNumber.setSelection(etNumber.text.length)
                        } else {
                            val price = number.toInt() * unitPrice.toDouble()
                            tvPrice.text = "￥" + DecimalUtils.getNumber(price) + "元"
                        }
                    } catch (e: Exception) {
                        // input that is not a valid number is ignored
                    }
                }
            }
        })

        tvConfirm.setOnClickListener {
            val number = etNumber.text.toString().trim()
            if (StringUtils.isEmpty(number)) {
                ToastUtil.show("请输入份数！")
                return@setOnClickListener
            }
            // Text that is not a valid Int, including values past Int range, becomes Int.MAX_VALUE
            // and so fails the ceiling check like a count that is too large; for example, with
            // remainingShares 5, "7" shows the toast and "5" goes through.
            if ((number.toIntOrNull() ?: Int.MAX_VALUE) > remainingShares) {
                ToastUtil.show("输入份数大于了最大份数!")
                return@setOnClickListener
            }
            // The callback gets the trimmed text, not a parsed number.
            onConfirm?.invoke(number)
            dismiss()
        }

        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
