// Stand-in for XPopup (not served): the builder that hands its two dismiss settings to a custom popup.
package com.lxj.xpopup

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

class XPopup private constructor() {

    class Builder(private val context: Context) {
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true

        fun dismissOnTouchOutside(dismiss: Boolean): Builder = apply { dismissOnTouchOutside = dismiss }

        fun dismissOnBackPressed(dismiss: Boolean): Builder = apply { dismissOnBackPressed = dismiss }

        fun asCustom(popupView: BasePopupView): BasePopupView {
            popupView.dismissOnTouchOutside = dismissOnTouchOutside
            popupView.dismissOnBackPressed = dismissOnBackPressed
            return popupView
        }
    }
}
