/*
 * Requests community posts for a search text and page number held together in one TextPage
 * LiveData. getList sets a new query, and loadMore re-emits the same text with the page number
 * plus one.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.mi20.xs.bean.Community
import com.mi20.xs.bean.TextPage
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

class CommunityViewModel : ViewModel() {
    private var type = 0

    private val textPage = MutableLiveData<TextPage>()

    // LiveData查询社区帖子
    val response: LiveData<ApiResponse<ArrayList<Community>>> = textPage.switchMap { page ->
        LiveDataApi.service.getCommunityList(page.text, page.page)
    }

    fun getList(page: TextPage) {
        textPage.value = page
    }

    fun loadMore() {
        val page = textPage.value
        // For example, ("abc", 2) becomes ("abc", 3); before any query is set, the value is set to
        // null.
        textPage.value = page?.let { TextPage(it.text, it.page + 1) }
    }


    // 获取社区帖子参数
    fun setParam(_type: Int) {
        type = _type
    }

    fun getList() {
        // Starts over with empty text at page 1.
        textPage.value = TextPage("", 1)
    }

}
