/*
 * Exposes a user search by keyword as LiveData returned straight from LiveDataApi.service, with no
 * caching or paging here.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

class UserSearchViewModel : ViewModel() {
    fun userSearch(key: String): LiveData<ApiResponse<ArrayList<UserInfo>>> {
        return LiveDataApi.service.userSearch(key)
    }
}
