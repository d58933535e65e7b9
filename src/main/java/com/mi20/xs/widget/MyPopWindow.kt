/*
 * PopupWindow subclass that adds no behavior of its own.
 */
package com.mi20.xs.widget

import android.content.Context
import android.widget.PopupWindow

class MyPopWindow(context: Context) : PopupWindow(context) {
}
