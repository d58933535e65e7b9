/*
 * Reloads the contact list each time refresh sets the page trigger. The page value itself is never
 * passed to the request.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.mi20.xs.bean.ContactApi
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager

class ContactViewModel : ViewModel() {
    // 网络RESTFUL请求参数 ===================================================================
    private val page = MutableLiveData<Long>(1)

    // 网络结果返回 ==========================================================================
    val response: LiveData<ApiResponse<ContactApi>> = page.switchMap {
        // The page value is ignored, so every change only repeats the same request.
        LiveDataApi.service.getContactList()
    }

    // 请求方法 ==============================================================================
    // 刷新
    fun refresh() {
        // Setting 1 again still notifies, so each refresh issues a new request.
        page.value = 1L
        LogManager.d("refresh "+page.value)
    }
}
