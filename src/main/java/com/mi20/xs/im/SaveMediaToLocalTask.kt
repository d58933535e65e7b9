/*
 * Saves the URL into destFile with MessageUtils.saveFile, then calls onComplete from its callback.
 */
package com.mi20.xs.im

import com.mi20.xs.util.MessageUtils
import java.io.File

class SaveMediaToLocalTask(
    private val url: String,
    private val destFile: File,
    private val onComplete: () -> Unit
) {
    suspend fun run() {
        MessageUtils.saveFile(url, destFile) { onComplete.invoke() }
    }
}
