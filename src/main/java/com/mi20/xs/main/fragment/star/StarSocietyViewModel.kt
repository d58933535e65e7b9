/*
 * Holds the recently visited communities. lastVisitList sets lastPage, and switchMap turns each
 * set into a new lastVisitList request whose ApiResponse is emitted by lastVisitListResponse.
 */
package com.mi20.xs.main.fragment.star

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.LastVisitCommunity
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

class StarSocietyViewModel : ViewModel() {

    /**
     * 最近访问社群列表
     */
    private val lastPage = MutableLiveData<Long>()
    val lastVisitListResponse: LiveData<ApiResponse<List<LastVisitCommunity>>> =
        lastPage.switchMap { LiveDataApi.getService().lastVisitList() }

    fun lastVisitList() {
        // The value 1 is never read. Setting it, even repeatedly, is what triggers a new request.
        lastPage.value = 1L
    }
}
