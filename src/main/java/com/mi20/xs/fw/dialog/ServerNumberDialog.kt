/*
 * A bottom popup that asks for a number of shares to add or remove and shows how many are left.
 * Its title follows `type`, and the remaining count is `totalShares` minus `soldShares`. In reduce
 * mode, typed values above the remaining count are clamped at once. Confirm checks the value in
 * either mode, then passes the trimmed text to the callback from `setOnConfirm` and dismisses.
 */
package com.mi20.xs.fw.dialog

import android.annotation.SuppressLint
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

/**
 * 增减份额
 */
@SuppressLint("ViewConstructor")
class ServerNumberDialog(
    context: Context,
    var type: Int,
    var totalShares: Int,
    var soldShares: Int
) :
    BottomPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_serve_number

    private var onConfirm: ((number: String) -> Unit)? = null

    fun setOnConfirm(onConfirm: ((number: String) -> Unit)?) {
        this.onConfirm = onConfirm
    }


    override fun onCreate() {
        super.onCreate()
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        val ivClose = findViewById<ImageView>(R.id.ivClose)
        val etNumber = findViewById<EditText>(R.id.etNumber)
        val tvConfirm = findViewById<TextView>(R.id.tvConfirm)
        val tvTips = findViewById<TextView>(R.id.tvTips)

        // Computed once in onCreate, so changing `totalShares` or `soldShares` later does not
        // affect an open dialog; e.g. 10 total and 3 sold gives 7.
        val remaining = totalShares - soldShares
        tvTips.text = "还剩余${remaining}份"

        //1 为增加 2 为减少
        if (type == 1) {
            tvTitle.text = "增加份额"
        } else {
            tvTitle.text = "减少份额"
        }
        //默认光标放在第一个字符后面
        etNumber.setSelection(1)
        etNumber.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

                // Only type 2 clamps while typing; in any other mode the text is left as entered
                // and only the confirm check limits it.
                if (type == 2) {
                    val trim = s.toString().trim()

                    if (!StringUtils.isEmpty(trim)) {

                        try {
                            // Text that is not a number or overflows Int throws here; the
                            // exception is swallowed and the text is kept.
                            val length = trim.toInt()
                            if (length > remaining) {
                                // `setText` fires `afterTextChanged` again, but the new value
                                // equals `remaining`, so the second pass does not change the text.
                                // E.g. with 7 left, typing 12 becomes 7.
                                etNumber.setText("${remaining}")
                                // `setText` resets the cursor, so it is moved back to the end.
                                etNumber.setSelection(etNumber.text.length)
                            }
                        } catch (e: Exception) {
                        }


                    }
                }
            }
        })

        tvConfirm.setOnClickListener {
            val number = etNumber.text.toString().trim()
            if (StringUtils.isEmpty(number)) {
                ToastUtil.show("请输入份数！")
                return@setOnClickListener;
            }

            val parsed = number.toIntOrNull()
            // The same limit applies to both modes. With 7 left, "8" or non-numeric text shows the
            // over-limit message and keeps the dialog open.
            if (parsed == null || parsed > remaining) {
                ToastUtil.show("输入份数大于了最大份数!")
                return@setOnClickListener;
            }

            // The callback gets the trimmed string, not the parsed Int, and is skipped if none was
            // set.
            onConfirm?.invoke(number)
            dismiss()
        }

        ivClose.setOnClickListener {
            dismiss()
        }
    }
}
