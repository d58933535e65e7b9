package com.mi20.xs.im

/**
 * 相册权限 Action
 * 
 * 用于权限请求回调，在权限授予后执行传入的操作。
 * 
 * @param onGranted 权限授予后的回调函数
 */
internal class ChatAlbumPermissionAction(
    private val onGranted: () -> Unit
) : () -> Unit {
    /**
     * 调用权限授予后的回调
     */
    override fun invoke() {
        // Runs the stored action each time this is invoked.
        onGranted()
    }
}
