/*
 * Runs paged searches whose kind is picked by childPath. setPosition and setSearch store the mode
 * and the query, then refresh or loadMore write page, and response switches to a new request for
 * each page value. Every mode turns its reply into a LiveData holding an ApiResponse<Search>, so
 * one observer reads all modes alike. childPath and search are read when a page value arrives, not
 * when they are set, so they must be set before the page change they should affect. Each page
 * change also fires addClickNum.
 */
package com.mi20.xs.viewModel

import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.mi20.xs.bean.Search
import com.mi20.xs.bean.StarResponse
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.http.Api
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi
import rx.Observable
import rx.Observer
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Func3
import rx.schedulers.Schedulers

class SearchViewModel : ViewModel() {
    /**
     * Defaults to the comprehensive mode; any value other than "userSearch" or
     * "comprehensiveSearch" falls through to the combined tag search.
     */
    private var childPath = "comprehensiveSearch"
    private var search = ""

    val page = MutableLiveData<Long>()

    /**
     * switchMap drops the previous request's LiveData when a new page arrives, and it only runs
     * while response has an active observer.
     */
    val response: LiveData<ApiResponse<Search>> = page.switchMap { mPage ->
        addClickNum()
        if (TextUtils.equals(childPath, "userSearch")) {
            LiveDataApi.service.getSearchUsers(childPath, search, mPage).switchMap { users ->
                val data = MutableLiveData<ApiResponse<Search>>()
                val list = users.data ?: arrayListOf()
                // Passes mPage + 1 as the following page, so after page 1 loadMore asks for page
                // 2; a null user list becomes an empty list with size 0.
                data.value = ApiResponse(Search(arrayListOf(), arrayListOf(), list, list.size, arrayListOf(), arrayListOf(), 0, arrayListOf(), mPage + 1, "userSearch"), users.code, users.msg)
                data
            }
        } else if (TextUtils.equals(childPath, "comprehensiveSearch")) {
            // The first page loads the comprehensive result, later pages only page through posts
            if (mPage != 1L) {
                LiveDataApi.service.postSearch(search, if (mPage != 1L) mPage else null).switchMap { comprehensive ->
                    val data = MutableLiveData<ApiResponse<Search>>()
                    // Only the post list and the next value are kept; a missing next gives 0, and
                    // the code is fixed at 1 with an empty message.
                    data.value = ApiResponse(Search(arrayListOf(), arrayListOf(), arrayListOf(), 0, arrayListOf(), arrayListOf(), 0, comprehensive.data?.data ?: arrayListOf(), comprehensive.data?.next ?: 0L, childPath), 1, "")
                    data
                }
            } else {
                LiveDataApi.service.getSearchComprehensive(childPath, search, if (mPage == 1L) null else mPage).switchMap { comprehensive ->
                    val data = MutableLiveData<ApiResponse<Search>>()
                    // Changes the reply in place before posting it: sets its searchType, empties
                    // histories and categories, and labels each tag user.
                    comprehensive.data?.apply {
                        searchType = childPath
                        histories = ArrayList()
                        categories = ArrayList()
                        maxId = comprehensive.data?.maxId ?: 1
                        tagUsers?.map {
                            it.searchType = "相关"
                        }
                    }
                    data.value = comprehensive
                    data
                }
            }
        } else {
            val userSearchData = MutableLiveData<ApiResponse<Search>>()
            val schoolTagSearch = Api.getComApi().getSearchList2("schoolTagSearch", search, mPage)
            val realNameTagSearch = Api.getComApi().getSearchList2("realNameTagSearch", search, mPage)
            val userTagSearch = Api.getComApi().getSearchList2("userTagSearch", search, mPage)

            // zip emits only after all three tag searches reply; if any one of them fails, onError
            // posts an empty user result instead.
            Observable
                    .zip(schoolTagSearch, realNameTagSearch, userTagSearch, Func3<StarResponse<ArrayList<UserInfo>>, StarResponse<ArrayList<UserInfo>>, StarResponse<ArrayList<UserInfo>>, ArrayList<UserInfo>> { schoolTagSearch, realNameTagSearch, userTagSearch ->
                        val res = ArrayList<UserInfo>()
                        schoolTagSearch?.apply {
                            data?.map {
                                it.searchType = "校园"
                                res.add(it)
                            }
                        }
                        realNameTagSearch?.apply {
                            data?.map {
                                it.searchType = "实名"
                                res.add(it)
                            }
                        }
                        // Users from the tag search are added only for a non-empty query, though
                        // that request is still sent.
                        if (!TextUtils.isEmpty(search)) {
                            userTagSearch?.apply {
                                data?.map {
                                    it.searchType = "标签"
                                    res.add(it)
                                }
                            }
                        }
                        res
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<ArrayList<UserInfo>> {
                        override fun onCompleted() {
                        }

                        override fun onError(e: Throwable?) {
                            userSearchData.value = ApiResponse(Search(arrayListOf(), arrayListOf(), arrayListOf(), 0, arrayListOf(), arrayListOf(), 0, arrayListOf(), mPage + 1, "userSearch"), 1, "")
                        }

                        override fun onNext(it: ArrayList<UserInfo>) {
                            userSearchData.value = ApiResponse(Search(arrayListOf(), arrayListOf(), it, it.size, arrayListOf(), arrayListOf(), 0, arrayListOf(), mPage + 1, "userSearch"), 1, "")
                        }
                    })
            return@switchMap userSearchData
        }
    }

    fun loadMore() {
        // Uses the maxId of the last response as the next page, or 1 when no response has arrived
        // yet.
        page.value = response.value?.data?.maxId ?: 1
    }

    fun refresh() {
        page.value = 1
    }

    fun setPosition(_childPath: String) {
        this.childPath = _childPath
    }

    fun setSearch(_search: String) {
        this.search = _search
    }


    private fun addClickNum() {
        // Fire-and-forget on the io scheduler; both the result and any error are ignored.
        Api.getComApi().addClickNum().subscribeOn(Schedulers.io()).subscribe({ }, { })
    }
}
