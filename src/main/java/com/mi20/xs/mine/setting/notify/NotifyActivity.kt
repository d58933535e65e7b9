/*
 * Reads the notification state from the system rather than storing it. Clicks never change it
 * here; they open the system screen, and onResume reads the state again when the user returns.
 */
package com.mi20.xs.mine.setting.notify

import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityNotifyBinding

/**
 * 通知设置: the switch shows whether the system lets this app post notifications; tapping the row
 * or the switch opens the app's notification settings, and the switch is re-read on return.
 */
class NotifyActivity : BaseActivity<ActivityNotifyBinding>() {
    override fun initView() {
        binding.head.tvTitle.text = "通知设置"
        binding.hubContainer.setOnClickListener { openSettings() }
        // Tapping the switch flips it at once; the onResume read restores the real state when the
        // user comes back.
        binding.hubSwitch.setOnClickListener { openSettings() }
    }

    override fun onResume() {
        super.onResume()
        binding.hubSwitch.isChecked = NotificationManagerCompat.from(this).areNotificationsEnabled()
    }

    private fun openSettings() {
        startActivity(
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        )
    }
}
