/*
 * Permission helpers: a check of the fine location grant, and a jump to this app's page in the
 * system settings.
 */
package com.mi20.xs.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat

object PermissionUtils {
    /** Opens this app's page in the system settings, where permissions can be granted. */
    @JvmStatic
    fun goToSetting(activity: Activity) {
        // The package: Uri names this app, so the settings screen opens directly on its details
        // page.
        activity.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        )
    }

    /**
     * A null context counts as not granted.
     */
    @JvmStatic
    fun hasFineLocationPermission(context: Context?): Boolean = context != null &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
}
