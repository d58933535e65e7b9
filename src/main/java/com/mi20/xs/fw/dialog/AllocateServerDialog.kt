/*
 * Bottom popup that asks how many shares to allocate, capped at totalShares. onCreate shows the
 * remaining count and clamps typed numbers down to that cap while the user edits. On confirm it
 * checks the count again, then passes the trimmed text to the callback from setOnConfirm and
 * closes.
 */
package com.mi20.xs.fw.dialog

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

class AllocateServerDialog(var totalShares: Int, context: Context) : BottomPopupView(context) {

    /**
     * Confirm callback; while it is null, a valid confirm only dismisses the popup.
     */
    private var onConfirm: ((String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_allocate_server
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val etNumber = findViewById<EditText>(R.id.etNumber)
        val tvTips = findViewById<TextView>(R.id.tvTips)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        // This assumes the layout gives etNumber at least one character of initial text, because
        // setSelection past the text length throws.
        etNumber.setSelection(1)
        val yu = totalShares
        tvTips.text = "还剩余${yu}份"

        //监听份数的，超过剩余份数时改为剩余份数
        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                val str = s.toString().trim()
                if (!StringUtils.isEmpty(str)) {
                    try {
                        if (str.toInt() > yu) {
                            // Replacing the text re-runs this watcher, which then sees a value
                            // equal to yu and stops. Text too large for Int throws in toInt and
                            // stays as typed, because the exception is swallowed.
                            etNumber.setText("" + yu)
                            etNumber.setSelection(etNumber.text.length)
                        }
                    } catch (e: Exception) {
                    }
                }
            }
        })

        tvConfirm.setOnClickListener {
            val str = etNumber.text.toString().trim()
            if (StringUtils.isEmpty(str)) {
                ToastUtil.show("请输入份数！")
                return@setOnClickListener
            }
            // Text that is not a number, or that overflows, parses to null and falls back to
            // Long.MAX_VALUE, so it is refused. With yu 5, both "7" and "abc" are refused while
            // "5" passes.
            if ((str.toLongOrNull() ?: Long.MAX_VALUE) > yu) {
                ToastUtil.show("输入份数大于了最大份数!")
                return@setOnClickListener
            }
            onConfirm?.invoke(str)
            dismiss()
        }
        ivClose.setOnClickListener { dismiss() }
    }
}
