/*
 * Pages through the black list by feeding a page cursor into switchMap, where each new cursor
 * value issues a new request.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.mi20.xs.bean.Contact
import com.mi20.xs.bean.PageBean
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

class BlackListViewModel : ViewModel() {
    // 网络RESTFUL请求参数 ===================================================================
    val page = MutableLiveData<Long>()

    // 网络结果返回 ==========================================================================
    val response: LiveData<ApiResponse<PageBean<Contact>>> = page.switchMap { page ->
        val next = if (page == 0L) {
            // 刷新
            null
        } else {
            // 翻页
            page
        }
        // Page 0 is sent as null, which is how refresh asks for the first page.
        LiveDataApi.service.getBlackList(next)
    }

    // 请求方法 ==============================================================================
    // 翻页
    fun loadMore() {
        val pageData = response.value
        // The cursor is the next value of the last response; with no response yet or a null next,
        // page becomes null, and getBlackList(null) is the same request refresh makes.
        page.value = pageData?.data?.next
    }

    // 刷新
    fun refresh() {
        page.value = 0L
    }
}
