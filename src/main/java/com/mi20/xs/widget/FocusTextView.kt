/*
 * Text view whose isFocused override returns true whatever its real focus state; only the
 * inflation constructor is declared.
 */
package com.mi20.xs.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * 始终报告已获取焦点，使跑马灯效果可以运行
 */
class FocusTextView : AppCompatTextView {
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {}

    override fun isFocused(): Boolean {
        return true
    }
}
