/*
 * Saves url into destFile through MessageUtils.saveFile, then passes the path argument, not
 * destFile, to onComplete.
 */
package com.mi20.xs.im

import androidx.lifecycle.lifecycleScope
import com.mi20.xs.util.MessageUtils
import java.io.File
import kotlinx.coroutines.launch

suspend fun saveMediaFile(
    url: String,
    destFile: File,
    activity: BaseIMActivity<*>,
    onComplete: (String) -> Unit,
    path: String
) {
    MessageUtils.saveFile(
        url, destFile
    ) {
        // The callback runs on the activity's lifecycle scope, so onComplete is skipped if that
        // scope is already cancelled.
        activity.lifecycleScope.launch {
            onComplete(path)
        }
    }
}
