/*
 * Hides the soft keyboard for the given view's window. A null view or an inactive input method
 * manager leaves the keyboard untouched.
 */
package com.mi20.xs.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

class DeviceUtil {
    companion object{
        fun hideSoftKeyboard(context: Context, view: View?) {
            if (view == null)
                return
            val imm: InputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            if (imm.isActive) {
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }
}
