package com.mi20.xs.mine.fans.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.mi20.xs.bean.FansBean
import com.mi20.xs.bean.PageBean
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager
import com.mi20.xs.viewModel.BaseViewModel

/**
 * Call isFansList before refresh, because the switchMap reads the flag each time a page value
 * arrives.
 */
class StarFansViewModel : BaseViewModel() {
    private val page = MutableLiveData<Long>()
    private var isFansList = false
    val response: LiveData<ApiResponse<PageBean<FansBean>>> =
        Transformations.switchMap(page) {
            // The fans list sends page 1 as null and any later page as its number.
            if (isFansList) LiveDataApi.getService().getFansList(if (it == 1L) null else it) else {
                // The follow list is not paged by the server: wrap it into a page and mark every entry as followed
                Transformations.switchMap(LiveDataApi.getService().getFollowUserList(it!!)) { fans ->
                    val responseLiveData = MutableLiveData<ApiResponse<PageBean<FansBean>>>()
                    // Null data becomes an empty list, so an empty page is still emitted.
                    val list = fans.data ?: arrayListOf()
                    for (fansBean in list) {
                        fansBean.isFollow = true
                    }
                    responseLiveData.value =
                        ApiResponse(PageBean(list, it + 1), fans.code, fans.msg ?: "")
                    responseLiveData
                }
            }
        }

    /**
     * Requests whatever next page the last response reported. Returns false, requesting nothing,
     * when the last response reported none.
     */
    fun loadMore(): Boolean {
        val next = response.value?.data?.next ?: return false
        page.value = next
        return true
    }

    fun refresh() {
        page.value = 1L
        LogManager.d("refresh ${page.value}")
    }

    fun isFansList(isFansList: Boolean) {
        this.isFansList = isFansList
    }
}
