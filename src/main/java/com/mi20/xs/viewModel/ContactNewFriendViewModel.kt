/*
 * Pages through new-friend contacts with a Long cursor fed into switchMap; a null cursor asks for
 * the first page.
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
import com.mi20.xs.manager.LogManager

class ContactNewFriendViewModel : ViewModel() {
    // 网络RESTFUL请求参数 ===================================================================
    val page = MutableLiveData<Long>()

    // 网络结果返回 ==========================================================================
    val response: LiveData<ApiResponse<PageBean<Contact>>> = page.switchMap { page ->
        LiveDataApi.service.getContactNewFriendList(page)
    }

    // 请求方法 ==============================================================================
    // 翻页
    fun loadMore() {
        val pageData = response.value
        // Uses the next cursor of the last response; if there is none, this becomes null and
        // repeats the first-page request.
        page.value = pageData?.data?.next
        LogManager.d("loadMore page："+page.value)
    }

    // 刷新
    fun refresh() {
        // Null is the first-page cursor, and setValue notifies even when page was already null.
        page.value = null
        LogManager.d("refresh page："+page.value)
    }
}
