/*
 * Opens PickMediaActivity through the chat screen's launcherIntent, so the picked media comes back
 * to that launcher; it passes limit 9 and scanType 0.
 */
package com.mi20.xs.im

import android.content.Intent
import com.mi20.xs.media.PickMediaActivity

class PickMediaAction ( private val activity: ChatActivity,) :()->Unit{
    override fun invoke() {
        val intent = Intent (activity, PickMediaActivity::class.java)
        intent.putExtra("limit", 9)
        intent.putExtra("scanType", 0)
        activity.launcherIntent.launch(intent)
    }

}
