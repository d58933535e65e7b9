/*
 * Wraps an outcome: Success carries a value, Error a Throwable.
 */
package com.mi20.xs.ktx

sealed class Result<out T> {
    data class Success<out T>(val data: T): Result<T>()
    data class Error(val exception: Throwable): Result<Nothing>()
}
