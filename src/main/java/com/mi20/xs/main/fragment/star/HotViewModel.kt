/*
 * Loads the post and diary feed through one LiveData. postDiaryList starts a fresh first page and
 * postDiaryListLoadMore asks for more, and each sets postPage so that switchMap issues a new
 * request. isLoadingMore lets the observer tell a first page from an appended one.
 */
package com.mi20.xs.main.fragment.star

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.FocusPost
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

class HotViewModel : ViewModel() {

    var isLoadingMore = false
        private set
    private var isFirstCall = true
    private val postPage = MutableLiveData<Boolean>()

    /**
     * 帖子日记
     */
    val postDiaryListResponse: LiveData<ApiResponse<FocusPost>> =
        postPage.switchMap {
            // The branch is chosen by isFirstCall, not by postPage's value. The first trigger
            // after postDiaryList calls postDiaryList with 8, and every later trigger calls
            // postDiaryListDefault.
            if (isFirstCall) {
                isFirstCall = false
                isLoadingMore = false
                LiveDataApi.getService().postDiaryList(8L)
            } else {
                isLoadingMore = true
                LiveDataApi.getService().postDiaryListDefault()
            }
        }

    fun postDiaryList() {
        isFirstCall = true
        isLoadingMore = false
        postPage.value = false
    }

    fun postDiaryListLoadMore() {
        isLoadingMore = true
        postPage.value = true
    }
}
