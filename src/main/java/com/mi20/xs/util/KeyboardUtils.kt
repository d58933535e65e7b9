/*
 * Watches soft-keyboard changes through window insets on the root view of a Window, and finds the
 * Window behind a fragment. The root view holds one insets listener at a time, so each register
 * call replaces the listener set by an earlier one, of either kind, and unregisterKeyboardListener
 * clears whichever is installed. Both listeners hand the insets back to the default handling after
 * running.
 */
package com.mi20.xs.util

import android.view.View
import android.view.Window
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import com.mi20.xs.manager.LogManager

object KeyboardUtils {
    private val KEYBOARD = WindowInsetsCompat.Type.ime()
    private val NAVIGATION_BAR = WindowInsetsCompat.Type.navigationBars()

    /**
     * @param block (View, Boolean, Int)->Unit
     * callback(focusedView: View?, shownOrHidden: Boolean, height: Int)
     * called when window insets are applied while a view has focus.
     * */
    fun registerKeyboardListener(
        window: Window?,
        block: (View?, Boolean, Int) -> Unit) {
        // A null window, decor view or root view makes registration a silent no-op.
        window?.decorView?.rootView?.let { rootView ->
            LogManager.d("KeyboardListener", "KeyboardListener==>register")
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
                if (window.currentFocus != null) {
                    val keyboardShown = insets.isVisible(KEYBOARD)
                    val keyboardHeight = insets.getInsets(KEYBOARD)
                        .let { it.bottom - it.top }
                    val navHeight = insets.getInsets(NAVIGATION_BAR)
                        .let { it.bottom - it.top }
                    // Reported height is the keyboard inset minus the navigation-bar inset, for
                    // example 900 minus 120 gives 780, and it is 0 whenever the keyboard is not
                    // visible.
                    val height = if (keyboardShown) keyboardHeight - navHeight else 0
                    LogManager.d("KeyboardListener", "KeyboardListener==>keyboardShown:" + keyboardShown + ",height:"
                            +height)
                    block.invoke(window.currentFocus, keyboardShown, height)
                }
                // Returning the default dispatch keeps the root view's normal insets handling
                // after the callback.
                ViewCompat.onApplyWindowInsets(view, insets)
            }
        }
    }

    fun registerKeyboardListenerWithOffset(
        window: Window?,
        block: (View, Int) -> Unit) {
        window?.decorView?.rootView?.let { rootView ->
            LogManager.d("KeyboardListener", "KeyboardListener==>register")
            // Root height is read once, at registration, and reused for every later insets event.
            val height = rootView.height
            // These three values persist across insets events and live as long as the listener.
            var keyboardHeight = -1
            var curOffset = -1
            val curLocation = intArrayOf(-1, -1)
            ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
                window.currentFocus?.let {
                    // The keyboard height is taken from the first event with a positive bottom
                    // inset and then kept.
                    if (keyboardHeight <= 0) keyboardHeight = insets.getInsets(KEYBOARD).bottom
                    val offsetBase = height - keyboardHeight
                    it.getLocationInWindow(curLocation)
                    // Amount by which the focused view's bottom sits below the keyboard top: with
                    // height 2000 and keyboard 800 the top is 1200, so a view at y 1000 with
                    // bottom 400 gives 200.
                    val curNewOffset = curLocation[1] + it.bottom - offsetBase
                    LogManager.d("KeyboardListener", "KeyboardListener==>offset:" + keyboardHeight + "|" + (curLocation[1] + it.bottom) + "|" + curNewOffset)
                    // The callback alternates: a positive overlap is reported and stored, and the
                    // next event reports its negative and clears the stored value, so the two
                    // calls sum to zero.
                    if (curOffset < 0 && curNewOffset > 0) {
                       block.invoke(it, curNewOffset)
                        curOffset = curNewOffset
                    } else if (curOffset > 0) {
                       block.invoke(it, -curOffset)
                        curOffset = -1
                    }
                }
                ViewCompat.onApplyWindowInsets(view, insets)
            }
        }
    }

    /**
     * Unregister the listener created by registerKeyboardListener().
     */
    fun unregisterKeyboardListener(window: Window?) {
        window?.decorView?.rootView?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it, null)
            LogManager.d("KeyboardListener==>unregister")
        }
    }

    fun isKeyboardVisible(fragment: Fragment?, isEmbeddedFragment: Boolean = false): Boolean? {
        val systemWindow = getSystemWindow(fragment, isEmbeddedFragment)
        // Null when no window can be found or the root view has no insets yet.
        return systemWindow?.decorView?.rootView?.let { ViewCompat.getRootWindowInsets(it)?.isVisible(KEYBOARD) }
    }

    fun getSystemWindow(fragment: Fragment?, isEmbeddedFragment: Boolean = false): Window? {
        // An embedded fragment is resolved through its parent; a DialogFragment uses its dialog's
        // window, and any other fragment uses its activity's window.
        val aFragment = if(isEmbeddedFragment) fragment?.parentFragment else fragment
        return if(aFragment is DialogFragment) {
            aFragment.getDialog()?.window
        } else aFragment?.activity?.window
    }

    fun getNavigationBarHeight() {
    }

    fun setKeyboardListenerByGlobalLayout() {
    }
}
