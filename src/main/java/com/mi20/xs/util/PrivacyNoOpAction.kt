/*
 * A single shared function object whose invocation has no effect.
 */
package com.mi20.xs.util

internal object PrivacyNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
