/*
 * A single shared no-argument function whose invocation does nothing.
 */
package com.mi20.xs.util

internal object PermissionNoOpAction : () -> Unit {
    override fun invoke() {
    }
}
