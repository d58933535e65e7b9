/*
 * Calls PermissionUtils.goToSetting for the stored activity when invoked as a function.
 */
package com.mi20.xs.util

import androidx.fragment.app.FragmentActivity

internal class GoToSettingAction(private val activity: FragmentActivity) : () -> Unit {
    override fun invoke() {
        PermissionUtils.goToSetting(activity)
    }
}
