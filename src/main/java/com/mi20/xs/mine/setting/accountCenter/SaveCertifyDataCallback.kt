/*
 * Callback with a success signal or a failure code and message.
 */
package com.mi20.xs.mine.setting.accountCenter

interface SaveCertifyDataCallback {
    fun success()
    fun failed(code: Int, msg: String)
}
