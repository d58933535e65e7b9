/*
 * Loads one user's diary list page by page. The page LiveData is the trigger: refresh and loadMore
 * write a page number, and response uses switchMap to turn each new value into a network request.
 * The switchMap reads userId, so setUserId has to succeed before response is observed. If userId
 * matches the logged-in user, the own-list call is used and its result is rewrapped with a next
 * page number. Otherwise the other-user call's result passes through unchanged.
 */
package com.mi20.xs.diary

import android.text.TextUtils
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.DiaryData
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.UserUtil
import com.mi20.xs.viewModel.BaseViewModel

class DiaryMineTagViewModel : BaseViewModel() {
    fun refresh() {
        // 刷新时不加载更多
        isLoadMore = false
        val currentUserId = UserUtil.getUserId()
        // 如果是我自己，从第一页开始分页
        page.value = if (TextUtils.equals(currentUserId, userId)) 1L else null
    }

    fun setUserId(_userId: String) {
        // A blank id is only logged, so userId keeps its previous value and may still be
        // uninitialised.
        if (_userId.isBlank()) {
            LogManager.e("DiaryMineTagViewModel", "setUserId失败：userId为空")
            return
        }
        userId = _userId
        // 设置成功后记录日志
        LogManager.d("DiaryMineTagViewModel", "设置userId：$_userId")
    }

    fun loadMore(owner: LifecycleOwner) {
        if (isLoading) {
            // 避免重复加载
            LogManager.e("isLoading....")
            return
        }
        isLoading = true
        isLoadMore = true
        val currentUserId = UserUtil.getUserId()
        if (TextUtils.equals(currentUserId, userId)) {
            // The next page comes from the last response. For example, after page 3 succeeds, next
            // is 4. The own list starts at 1 if there is no response yet.
            page.value = response.value?.data?.next ?: 1L
        } else {
            page.value = response.value?.data?.next
        }
        // 加载更多完毕
        response.observe(owner) {
            // Cleared when response delivers a value to this observer, which lets the next
            // loadMore through.
            isLoading = false
        }
    }

    private lateinit var userId: String

    /**
     * 分页页码，用于加载更多
     */
    val page: MutableLiveData<Long> = MutableLiveData(1L)

    /**
     * Blocks loadMore while a request is still pending.
     */
    private var isLoading = false

    /**
     * Tells the observer whether to append or replace. Only this class can set it.
     */
    var isLoadMore: Boolean = false
        private set

    /**
     * Each new page value drops the previous source and starts a new request.
     */
    val response: LiveData<ApiResponse<DiaryData>> = page.switchMap {
        val currentUserId = UserUtil.getUserId()
        if (TextUtils.equals(currentUserId, userId)) {
            LogManager.e("getMyDiaryList() userId:$userId")
            LiveDataApi.service.getMyDiaryList(it).switchMap { ret ->
                MutableLiveData<ApiResponse<DiaryData>>().apply {
                    this.value = ApiResponse(
                        DiaryData(
                            ret.data ?: ArrayList(),
                            if (ret.code == 1) it + 1 else it
                        ),
                        ret.code,
                        ret.msg ?: ""
                    )
                }
            }
        } else {
            LogManager.e("getOtherDiaryList() userId:$userId")
            LiveDataApi.service.getOtherDiaryList(userId, it)
        }
    }
}
