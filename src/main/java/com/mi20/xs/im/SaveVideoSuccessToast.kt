/*
 * Shows a video save success or failure toast, chosen by the success flag.
 */
package com.mi20.xs.im

import com.mi20.xs.util.ToastUtil

class SaveVideoSuccessToast(
    private val success: Boolean
) {
    fun show() {
        if (success) {
            ToastUtil.show("视频保存成功")
        } else {
            ToastUtil.show("视频保存失败")
        }
    }
}
