/*
 * Callback contract: onSuccess receives a file path, onFailed an integer error code, and onFinish
 * receives nothing.
 */
package com.mi20.xs.util

interface CosTransferResult {
    fun onSuccess(filepath: String)
    fun onFinish()
    fun onFailed(errCode: Int)
}
