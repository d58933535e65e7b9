/*
 * Pages the match-user list with a cursor: each value set on page triggers getMatchList through
 * switchMap, and response exposes the latest result.
 */
package com.mi20.xs.common

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.UserData
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager
import com.mi20.xs.viewModel.BaseViewModel

class MatchUserListViewModel : BaseViewModel() {
    val page = MutableLiveData<Long>()

    val response: LiveData<ApiResponse<UserData>> = page.switchMap {
        LogManager.e("getMatchList() page:${page.value}")
        LiveDataApi.service.getMatchList(it)
    }
    
    fun loadMore() {
        val last = response.value
        // A response without data repeats the same page; otherwise its endTime becomes the next
        // cursor, or null if there is none.
        page.value = if (last != null && last.data == null) page.value else last?.data?.endTime
    }
    
    fun refresh() {
        page.value = null
    }
}
