/*
 * Loads one kind of message list (likes, mentions or comments) a page at a time. Setting page
 * starts a request, and its result comes out through response. refresh and loadMore only write
 * page; loadMore takes the next cursor from the last response. Because type is read only when page
 * changes, setParam must be called before the first refresh.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.mi20.xs.bean.Community
import com.mi20.xs.bean.MessageDetail
import com.mi20.xs.bean.MessagePageBean
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager

class MessageDetailViewModel:ViewModel() {

    private var type = 0

    val page = MutableLiveData<Long>()

    val response: LiveData<ApiResponse<MessagePageBean<MessageDetail>>> = Transformations.switchMap(page){

        // Type 0 picks likeList, 1 picks atList, and any other value picks commentList.
        val s = if (type == 0){"likeList"}else if (type == 1){"atList"}else{"commentList"}
        // A page of 0 sends no timestamp, which requests the first page.
        val timestamp = if (it == 0L) null else it
        Transformations.switchMap(
            LiveDataApi.getService().getMessageDetail(
                s,
                timestamp
            )
        ){
            val data = MutableLiveData<ApiResponse<MessagePageBean<MessageDetail>>>()
            LogManager.d("it2.data?.next:${it.data?.next}")
            // A zero "next" keeps the page that was just requested
            if (it.data?.next == 0L){
                it.data?.next = page.value!!
            }
            data.value = it
            data
        }
    }

    fun loadMore() {
        val last = response.value
        // If the last response came back without data, the same page is set again so the request
        // repeats; otherwise the cursor moves to that response's next.
        page.value = if (last != null && last.data == null) page.value else last?.data?.next
        LogManager.d("loadMore ${page.value}")
    }

    fun refresh() {
        page.value = 0
        LogManager.d("refresh ${page.value}")
    }

    fun setParam(_type: Int) {
        type=_type
    }

    val data = MutableLiveData<ArrayList<Community>>()
}
