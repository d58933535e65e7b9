/*
 * Contract for deferred loading, with a check and a marker for data already loaded.
 */
package com.mi20.xs.base

/**
 * 用于内容懒加载的接口
 */
interface LazyLoadable {
     fun loadDataIfNeeded()

    fun hasLoadedData(): Boolean

     fun markDataLoaded()
}
