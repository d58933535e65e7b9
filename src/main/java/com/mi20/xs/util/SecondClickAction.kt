/*
 * Adapts a CallBack to a no-argument function that runs onSecondClick.
 */
package com.mi20.xs.util

internal class SecondClickAction(private val callBack: DialogUtil.CallBack) : () -> Unit {
    override fun invoke() {
        callBack.onSecondClick()
    }
}
