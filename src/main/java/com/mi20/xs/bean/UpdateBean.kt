/*
 * Carries one update-check response; isForced is recomputed from forcedStatus on every read.
 */
package com.mi20.xs.bean

/**
检查更新响应体
 */
 data class UpdateBean(

    // 版本号
    val versionName:String,

    // 软件版本
    val versionCode:Int,

    // 更新内容
    val updateContent:String,

    // 下载地址
    val apkDownloadUrl:String,

    // 是否强制
    val forcedStatus:Int

) {

    val isForced: Boolean get() {
        // Only 0 counts as forced: forcedStatus 0 gives true, while 1 gives false.
        return forcedStatus == 0
    }
}
