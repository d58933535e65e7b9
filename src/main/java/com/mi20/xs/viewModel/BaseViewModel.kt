/*
 * Holds a user id in LiveData and switches it into a user-info request, so each getUserInfo call
 * replaces the observed response.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.mi20.xs.bean.UserInfo
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

open class BaseViewModel : ViewModel() {
    // 参数 =================================
    private val userIdLiveData = MutableLiveData<String?>()

    // 网络结果返回 ==========================================================================
    // liveData动态转换特性
    val userInfo: LiveData<ApiResponse<UserInfo>> = userIdLiveData.switchMap {
        // Runs once for each new id value while userInfo is observed; the result of the previous
        // id is no longer forwarded.
        LiveDataApi.service.getUserInfo(it)
    }

    // 请求方法 ==============================================================================
    fun getUserInfo(userId: String?) {
        userIdLiveData.value = userId
    }
}
