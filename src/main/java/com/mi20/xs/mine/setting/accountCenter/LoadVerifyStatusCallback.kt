package com.mi20.xs.mine.setting.accountCenter

/**
 * Reports success, or failure with the server's code and message.
 */
internal interface LoadVerifyStatusCallback {

    fun success()
    fun failed(code: Int, msg: String)
}
