/*
 * Function object that, when invoked, launches a coroutine in the activity's lifecycleScope to log
 * the save path at error level.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.manager.LogManager
import kotlinx.coroutines.launch

internal class VideoPathLogAction(
    private val activity: VideoActivity,
    private val savePath: String
) : () -> Unit {
    override fun invoke() {
        activity.lifecycleScope.launch {
            LogManager.e("videoPath save_path: $savePath")
        }
    }
}
