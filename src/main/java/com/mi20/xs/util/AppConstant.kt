/*
 * Holds application-wide constants, currently a single integer, BIND_ACCOUNT, with value 200.
 */
package com.mi20.xs.util

/**
 * 应用常量定义
 */
object AppConstant {
    const val BIND_ACCOUNT: Int = 200
}
