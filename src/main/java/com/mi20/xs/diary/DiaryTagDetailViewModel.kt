/*
 * Pages diary entries for one tag. page holds the request cursor, and response switchMaps every
 * new cursor to the hot or time-ordered request, so setting page.value starts a fetch. refresh
 * sets the first cursor, and loadMore sets the cursor from the last response's next. isLoading
 * blocks overlapping loadMore calls until the observer sees a response.
 */
package com.mi20.xs.diary

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.DiaryTagDetailInfo
import com.mi20.xs.bean.PageBean
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager
import com.mi20.xs.viewModel.BaseViewModel

class DiaryTagDetailViewModel : BaseViewModel() {

    private val page = MutableLiveData<Long>(1)
    private var tagId = 0
    private var isHotList = false
    private var isLoading = false

    var isLoadMore = false
        private set

    /**
     * loadMore attaches this observer so that the next emitted response clears isLoading.
     */
    private val observer = Observer<ApiResponse<PageBean<DiaryTagDetailInfo>>> {
        isLoading = false
    }

    fun loadMore(owner: LifecycleOwner) {
        if (isLoading) {
            LogManager.e("isLoading....")
            return
        }
        isLoading = true
        isLoadMore = true
        val last = response.value
        // A last response without data keeps the current cursor. Otherwise the cursor becomes that
        // response's next, which is null before any response has arrived.
        page.value = if (last != null && last.data == null) page.value else last?.data?.next
        LogManager.e("loadMore next:${page.value}")
        // Removed before re-adding, because LiveData throws if the same observer is observed again
        // with a different owner.
        response.removeObserver(observer)
        response.observe(owner, observer)
    }

    val response = page.switchMap {
        if (isHotList) {
            LiveDataApi.service.getDiaryTagContentHotList(tagId, it)
        } else {
            LiveDataApi.service.getDiaryTagContentList(tagId, it)
        }
    }

    fun refresh() {
        isLoadMore = false
        // Hot lists start from the current time in milliseconds, and time lists start from a null
        // cursor.
        page.value = if (isHotList) System.currentTimeMillis() else null
        LogManager.e("refresh next:${page.value}")
    }

    fun setTagId(_tagId: Int, _isHotList: Boolean) {
        tagId = _tagId
        isHotList = _isHotList
    }
}
