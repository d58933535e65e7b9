package com.mi20.xs.community

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.PageBean
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager

/**
 * Loads pages of visitors, keyed by the endTime of the previous page.
 */
class CommunityVisitViewModel : ViewModel() {
    var communityId: Int = 0
    private val page = MutableLiveData<Long>()

    /**
     * Each new page value starts a new request. switchMap stops following the earlier request, so
     * its result is never delivered.
     */
    val response: LiveData<ApiResponse<PageBean<UserInfo>>> = page.switchMap {
        LiveDataApi.service.communityVisitorList(communityId, it)
    }

    fun loadMore() {
        // Before any response arrives this is null, which loads the first page, the same as
        // refresh.
        // A response with no data keeps the cursor of the page it failed to load.
        val last = response.value
        page.value = if (last != null && last.data == null) page.value else last?.data?.endTime
    }

    fun refresh() {
        // null marks the first page.
        page.value = null
        LogManager.d("refresh ${page.value}")
    }
}
