/*
 * Singleton callback, invoked once microphone permission is granted, that shows a toast.
 */
package com.mi20.xs.im

import com.mi20.xs.util.ToastUtil

/**
 * 语音权限 Action
 * 
 * 这是一个命名对象（object），用于在麦克风权限授予后显示提示信息。
 */
internal object VoicePermissionAction : () -> Unit {
    /**
     * 显示权限已开启的提示信息
     */
    override fun invoke() {
        // The toast asks the user to long-press again to record.
        ToastUtil.show("麦克风权限已开启，可再次长按录音")
    }
}
