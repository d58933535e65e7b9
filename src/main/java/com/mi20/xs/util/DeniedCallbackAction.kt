/*
 * Runs the optional denial callback when invoked; a null callback does nothing.
 */
package com.mi20.xs.util

internal class DeniedCallbackAction(private val onDenied: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        onDenied?.invoke()
    }
}
