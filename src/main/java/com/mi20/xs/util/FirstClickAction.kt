/*
 * Adapts a CallBack to a no-argument function that runs onFirstClick.
 */
package com.mi20.xs.util

internal class FirstClickAction(private val callBack: DialogUtil.CallBack) : () -> Unit {
    override fun invoke() {
        callBack.onFirstClick()
    }
}
