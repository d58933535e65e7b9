/*
 * Lets ViewModels turn suspend calls into Result values, chain handlers on those results, and
 * start coroutines in viewModelScope on a chosen dispatcher, so the jobs are cancelled with the
 * ViewModel.
 */
package com.mi20.xs.ktx

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mi20.xs.manager.LogManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// 链式调用：成功时执行
fun <T> Result<T>.success(block: (T) -> Unit): Result<T> {
    // Both handlers return the same instance, so result.success{}.catch{} runs exactly one of the
    // two blocks.
    if (this is Result.Success) block(data)
    return this
}

// 链式调用：失败时执行
fun <T> Result<T>.catch(block: (Throwable) -> Unit): Result<T> {
    if (this is Result.Error) block(exception)
    return this
}


/**
 * Any Exception from call is logged and returned as Error; Throwables that are not Exceptions
 * still propagate.
 */
suspend fun <T> ViewModel.safeApiCall(call: suspend () -> T): Result<T> {
    try {
        return Result.Success(call())
    } catch (e: Exception) {
        LogManager.e("safeApiCall: $e")
        return Result.Error(e)
    }
}


/**
 * IO 线程协程，适合网络请求/数据库操作
 */
fun ViewModel.launchIo(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.IO, block = block)

/**
 * 主线程协程，适合 UI 更新
 */
fun ViewModel.launchMain(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.Main, block = block)

/**
 * 默认线程池协程，适合 CPU 密集型计算
 */
fun ViewModel.launchDefault(block: suspend CoroutineScope.() -> Unit): Job =
    viewModelScope.launch(Dispatchers.Default, block = block)
