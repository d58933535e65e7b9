// Stand-in for XPopup's BottomPopupView (not served): a popup docked at the bottom, full width.
package com.lxj.xpopup.core

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

open class BottomPopupView(context: Context) : BasePopupView(context) {
    override val popupGravity: Int get() = Gravity.BOTTOM
    override val defaultWidth: Int get() = ViewGroup.LayoutParams.MATCH_PARENT
}
