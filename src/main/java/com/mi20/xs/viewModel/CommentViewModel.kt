/*
 * Loads comments, comment replies and user-search results through three LiveData parameters, each
 * switched into its own request. Plain fields (targetId, commentType, replyTargetId,
 * userSearchStartRecord) are read inside the switchMap lambdas, so each must be set before its
 * LiveData parameter changes. Every request clears loadFailed and posts loadFinished as true.
 */
package com.mi20.xs.viewModel

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap

import com.mi20.xs.bean.Comment
import com.mi20.xs.bean.CommentReply
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.http.live.ApiResponse
import com.mi20.xs.http.live.LiveDataApi

class CommentViewModel : ViewModel() {
    // 评论参数
    private var targetId = 0
    private var commentType = 0
    /**
     * Read when replyStartRecord changes; setCommentReplyId keeps whatever id was set last.
     */
    private var replyTargetId = 0
    private var userSearchStartRecord = 0

    val loadFailed = MutableLiveData(false)
    val loadFinished = MutableLiveData(false)

    // LiveData
    val page = MutableLiveData(1)
    /**
     * Starts at 0, so as soon as replyResponse is observed it requests replies for the current
     * replyTargetId from record 0.
     */
    private val replyStartRecord = MutableLiveData(0)
    private val userSearch = MutableLiveData("")

    // LiveData查询评论
    val response: LiveData<ApiResponse<ArrayList<Comment>>> = page.switchMap { page ->
        Log.e("tag","targetId:$targetId"+",commentType:$commentType")
        // targetId and commentType are read at request time, so setParam must be called before
        // page changes; page starts at 1, so observing response fetches page 1 at once.
        val comment = LiveDataApi.service.getCommentList(targetId, commentType, page)
        // The failure flag is cleared and the finished flag posted true when the request is issued,
        // not when it completes; postValue delivers them later on the main thread.
        loadFailed.postValue(false)
        loadFinished.postValue(true)
        comment
    }

    // LiveData查询评论回复
    val replyResponse: LiveData<ApiResponse<ArrayList<CommentReply>>> = replyStartRecord.switchMap {
        val commentReplyList = LiveDataApi.service.getCommentReplyList(replyTargetId, 3, it)
        loadFailed.postValue(false)
        loadFinished.postValue(true)
        commentReplyList
    }

    val userResponse: LiveData<ApiResponse<ArrayList<UserInfo>>> = userSearch.switchMap {
        val userList = LiveDataApi.service.getUserList(it, null, userSearchStartRecord)
        loadFailed.postValue(false)
        loadFinished.postValue(true)
        userList
    }

    fun loadMore() {
        val pageData = page.value
        // Steps one page on, for example 3 becomes 4; a null page counts as 1, so it becomes 2.
        page.value = (pageData ?: 1) + 1
    }

    fun refresh() {
        // Even when page is already 1, setValue notifies again, so refresh always requests page 1
        // anew.
        page.value = (1)
    }


    // 获取评论参数
    fun setParam(_targetId: Int, _commentType: Int) {
        targetId = _targetId
        commentType = _commentType
    }

    fun setCommentReplyId(replyId: Int) {
        replyStartRecord.value = replyId
    }

    fun loadMoreReply(startRecord: Int, _targetId: Int) {
        // The id is set before the start record so the request triggered next uses it.
        replyTargetId = _targetId
        replyStartRecord.value = startRecord
    }

    fun getUserList(name: String?, startRecord: Int) {
        userSearchStartRecord = startRecord
        // The start record is set first for the same reason; a null name throws here.
        userSearch.value = name!!
    }
}
