/*
 * Pages through a user's diaries and also fetches statistics and in-progress order counts. For the
 * signed-in user, pages are numbered and next is computed locally; for anyone else, the server's
 * next is used as the cursor. setUserId must run before page is observed or loadMore/refresh is
 * called, since userId is lateinit and reading it earlier throws.
 */
package com.mi20.xs.viewModel

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

import com.mi20.xs.bean.DiaryData
import com.mi20.xs.fw.bean.InProgressNumBean
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import com.mi20.xs.manager.LogManager
import com.mi20.xs.rw.bean.StatisticsBean
import com.mi20.xs.util.UserUtil

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MineViewModel : BaseViewModel() {
    /**
     * Starts at 1, so observing response triggers a fetch at once.
     */
    val page = MutableLiveData<Long>(1)
    private lateinit var userId: String

    val diaryIdLive = MutableLiveData<Int>()
    /**
     * Each new diary id starts its own browse-count request; the newest id replaces the earlier
     * source.
     */
    val addDiaryBrowseNumResponse: LiveData<ApiResponse<String>> = Transformations.switchMap(diaryIdLive){
        LiveDataApi.getService().addDiaryBrowseNum(it)
    }

    val response: LiveData<ApiResponse<DiaryData>> = Transformations.switchMap(
            page
    ) { pageValue ->
        if (TextUtils.equals(UserUtil.getUserId(), userId)) {
            LogManager.e("getMyDiaryList() userId:$userId")
            Transformations.switchMap(LiveDataApi.getService().getMyDiaryList(
                    pageValue)) {
                val data = MutableLiveData<ApiResponse<DiaryData>>()
                val list = it.data ?: ArrayList()
                // Only code 1 moves the cursor forward: page 3 with code 1 gives next 4, and any
                // other code keeps 3, so loadMore repeats that page.
                val diaryData = DiaryData(list, if (it.code == 1) pageValue + 1 else pageValue)
                // A null msg becomes an empty string so ApiResponse always gets a non-null
                // message.
                data.value = ApiResponse(diaryData, it.code, it.msg ?: "")
                data
            }
        } else {
            LogManager.e("getOtherDiaryList() userId:$userId")
            LiveDataApi.getService().getOtherDiaryList(
                    userId,
                    pageValue
            )
        }
    }

    fun loadMore() {
        if (TextUtils.equals(UserUtil.getUserId(), userId)) {
            // Falls back to page 1 when there is no response or next yet.
            page.value = response.value?.data?.next ?: 1
        } else {
            page.value = response.value?.data?.next
        }
    }

    fun refresh() {
        // The signed-in user's list starts at page 1; another user's list starts with a null
        // cursor.
        page.value = if (TextUtils.equals(UserUtil.getUserId(), userId)) 1 else null
    }

    fun setUserId(_userId: String) {
        userId = _userId
    }

    fun addDiaryBrowseNum(diaryId: Int){
        diaryIdLive.value = diaryId
    }

    /**
     * True for a null, 0 or 1 page; page 2 gives false.
     */
    val isRefresh: Boolean get() {
        return (page.value ?: 0L) <= 1L
    }


    var statisticsNumber = MutableLiveData<StatisticsBean>()
    /**
     * The request runs on the io scheduler and its result arrives on the main thread; failures are
     * ignored, so the previous value stays.
     */
    fun getStatistics() {
        Api.getComApi().toStatistics(null).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<StatisticsBean?>() {
                    override fun onSuccess(data: StatisticsBean?, msg: String) {
                        statisticsNumber.value = data
                    }

                    override fun onFailed(code: Int, msg: String) {}
                })
    }

    var orderNumBean = MutableLiveData<InProgressNumBean>()
    /**
     * Works like getStatistics: a failure leaves orderNumBean unchanged.
     */
    fun getOrderNumInfo() {
        Api.getComApi().inProgressNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<InProgressNumBean?>() {
                    override fun onSuccess(data: InProgressNumBean?, msg: String) {
                        orderNumBean.value = data
                    }

                    override fun onFailed(code: Int, msg: String) {}
                })
    }
}
