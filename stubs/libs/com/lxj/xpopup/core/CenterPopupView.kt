// Stand-in for XPopup's CenterPopupView (not served): a popup in the middle of the screen.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

open class CenterPopupView(context: Context) : BasePopupView(context) {
    override val popupGravity: Int get() = Gravity.CENTER
    override val defaultWidth: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT
}
