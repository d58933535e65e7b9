// Stand-in for XPopup's BasePopupView (not served): a FrameLayout shown in a Dialog, holding the layout of getImplLayoutId().
package com.lxj.xpopup.core

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

abstract class BasePopupView(context: Context) : FrameLayout(context) {
    internal var dismissOnTouchOutside = true
    internal var dismissOnBackPressed = true
    private var dialog: Dialog? = null

    /** Layout inflated into the popup before onCreate; 0 for none. */
    protected open fun getImplLayoutId(): Int = 0

    /** Width of the popup window in pixels; 0 leaves the default of the popup kind. */
    protected open fun getPopupWidth(): Int = 0

    /** Called once, after the layout is inflated and before the popup first shows. */
    protected open fun onCreate() {}

    internal abstract val popupGravity: Int
    internal abstract val defaultWidth: Int

    /**
     * Shows at once with no animation, unlike XPopup, which animates its popups in and out.
     */
    fun show(): BasePopupView {
        val shown = dialog ?: Dialog(context).also { d ->
            d.requestWindowFeature(Window.FEATURE_NO_TITLE)
            if (getImplLayoutId() != 0) LayoutInflater.from(context).inflate(getImplLayoutId(), this, true)
            onCreate()
            d.setContentView(this)
            dialog = d
        }
        shown.setCancelable(dismissOnBackPressed)
        shown.setCanceledOnTouchOutside(dismissOnTouchOutside)
        shown.show()
        shown.window?.let { w ->
            w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            w.decorView.setPadding(0, 0, 0, 0)
            w.setGravity(popupGravity)
            w.setLayout(if (getPopupWidth() > 0) getPopupWidth() else defaultWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        return this
    }

    fun dismiss() {
        // Closes at once; XPopup first plays its dismiss animation.
        dialog?.dismiss()
    }
}
