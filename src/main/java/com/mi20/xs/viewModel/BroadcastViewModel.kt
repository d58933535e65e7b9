/*
 * Loads broadcasts eight per request, using a maxId cursor taken from the previous response.
 * refresh and loadMore set the cursor and then fire requestTrigger; the switchMap reads
 * currentMaxId when it runs and clears isLoading. The flag makes loadMore ignore calls made while
 * a trigger is still waiting to be handled.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.mi20.xs.bean.Broadcast
import com.mi20.xs.bean.PageBean
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager

class BroadcastViewModel : ViewModel() {
    // 参数 ===============================================================================
    private var currentMaxId: Long? = null
    /**
     * Set by refresh and loadMore and cleared only inside the switchMap lambda, which runs when
     * requestTrigger changes while response has an active observer.
     */
    private var isLoading = false // 加载状态标志

    // 网络RESTFUL请求参数 ===================================================================
    private val requestTrigger = MutableLiveData<Boolean>()

    // 网络结果返回 ==========================================================================
    val response: LiveData<ApiResponse<PageBean<Broadcast>>> = requestTrigger.switchMap {
        LogManager.d("BroadcastViewModel", "调用广播API: perPage=1, maxId=$currentMaxId")
        isLoading = false
        // Eight items per request; a null maxId means starting from the newest.
        LiveDataApi.service.getBroadcastList(8, currentMaxId)
    }

    // 请求方法 ==============================================================================
    // 翻页 - 使用上次请求的next参数作为maxId
    fun loadMore() {
        // A loadMore arriving before the previous trigger has been turned into a request is
        // dropped.
        if (isLoading) {
            LogManager.d("BroadcastViewModel", "正在加载中，忽略重复请求")
            return
        }
        isLoading = true

        // The cursor comes from the last delivered response; before any response it is null, so
        // loadMore then asks for the same first page as refresh.
        val pageData = response.value
        // 使用上次请求的next参数作为maxId
        currentMaxId = pageData?.data?.next // 使用Long?类型，可能为null

        LogManager.d("BroadcastViewModel", "loadMore() maxId=$currentMaxId")
        // The value is always true, but each setValue still notifies, so the switchMap runs again
        // and sends a fresh request.
        requestTrigger.value = true
    }

    // 刷新 - 重置所有参数
    fun refresh() {
        LogManager.d("BroadcastViewModel", "refresh() 重置maxId为null")
        // Marks loading before the trigger so a loadMore in between is ignored.
        isLoading = true
        currentMaxId = null // 首次请求maxId为null
        requestTrigger.value = true
    }

}
