/*
 * Shows a bottom popup with a text field and passes its trimmed content to the onConfirm callback
 * on confirm. Empty input shows a toast and keeps the popup open. The close icon dismisses without
 * calling back.
 */
package com.mi20.xs.rw.dialog

import android.content.Context
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.lxj.xpopup.core.BottomPopupView
import com.mi20.xs.R
import com.mi20.xs.util.StringUtils
import com.mi20.xs.util.ToastUtil

class SignTaskDialog(context: Context) :
    BottomPopupView(context) {
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_sign_task
    }

    private var onConfirm: ((String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((String) -> Unit)?) {
        this.onConfirm = onConfirm
    }

    override fun onCreate() {
        super.onCreate()
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val etContent = findViewById<EditText>(R.id.etContent)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        tvConfirm.setOnClickListener {
            // Trimming first means input of only spaces counts as empty and is refused.
            val content = etContent.text.toString().trim()
            when {
                StringUtils.isEmpty(content) -> {
                    ToastUtil.show("请输入你要说的！")
                }
                else -> {
                    // The popup dismisses right after this call, even when no callback was set.
                    onConfirm?.invoke(content)
                    dismiss()
                }
            }
        }
        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
