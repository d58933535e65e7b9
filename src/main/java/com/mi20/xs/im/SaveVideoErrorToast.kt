/*
 * Shows a video-save-failed toast with the exception's message appended.
 */
package com.mi20.xs.im

import com.mi20.xs.util.ToastUtil

class SaveVideoErrorToast(
    private val e: Exception
) {
    fun show() {
        ToastUtil.show("视频保存失败: ${e.message}")
    }
}
