/*
 * Captures every argument of DialogUtil.startPermissionRequest, so the request can be passed
 * around as a no-argument function and started only when invoked.
 */
package com.mi20.xs.util

import androidx.fragment.app.FragmentActivity

internal class PermissionStartAction(
    private val activity: FragmentActivity,
    private val permissions: Array<out String>,
    private val forwardMessageRes: Int,
    private val onGranted: () -> Unit,
    private val onDenied: (() -> Unit)?
) : () -> Unit {
    override fun invoke() {
        DialogUtil.startPermissionRequest(activity, permissions, forwardMessageRes, onGranted, onDenied)
    }
}
