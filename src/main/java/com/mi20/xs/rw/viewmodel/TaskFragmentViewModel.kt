/*
 * Runs the order actions of a task list: cancelling an application or an assignment, assigning,
 * reviewing and completing. Each action is one request on the IO scheduler, with callbacks on the
 * main thread. On success the code sets operate to the kind of action and, for per-row actions,
 * sets index to the row position, then posts the server message to success. Failures post the
 * message to failed. Because operate and index are set just before success changes, observers of
 * success should read them in that callback.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.MutableLiveData

import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.rw.bean.AssignBean
import com.mi20.xs.viewModel.BaseViewModel

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class TaskFragmentViewModel : BaseViewModel() {
    /**
     * 1 指派
     * 2 取消订单
     * 3 确认
     * 4 完成
     *
     * null
     */
    var operate: Int? = null
    var failed = MutableLiveData<String>()
    var success = MutableLiveData<String>()
    /**
     * Row position of the latest successful assign, review or complete; both cancel methods leave
     * it unchanged.
     */
    var index: Int = 0
    var assigneeId: String? = null

    /**
     * Both cancel methods set operate to 2, so operate does not show whether an application or an
     * assignment was cancelled.
     */
    fun toCancelOrder(applicationId: String) {
        Api.getComApi()
            .getTasksCancel(applicationId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 2
                    success.value = msg
                }
            })
    }

    fun toCancelTaskOrder(assignmentId: String) {
        Api.getComApi()
            .getTasksTaskCancel(assignmentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 2
                    success.value = msg
                }
            })
    }

    fun toAssignTask(taskId: String, applicantId: String, shares: Int, position: Int) {
        Api.getComApi()
            .toTaskAssign(taskId, applicantId, shares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<AssignBean>() {
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: AssignBean?, msg: String) {
                    operate = 1
                    index = position
                    // Taken from the response; becomes null if data is null.
                    assigneeId = data?.assigneeId
                    success.value = msg
                }
            })
    }

    fun toReviewOrder(assignmentId: String, position: Int) {
        // The second argument is fixed to true, so this method never sends the other value.
        Api.getComApi()
            .toTaskReview(assignmentId, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 3
                    index = position
                    success.value = msg
                }
            })
    }

    fun toCompleteOrder(assignmentId: String, position: Int) {
        Api.getComApi()
            .toTaskComplete(assignmentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object: StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    operate = 4
                    index = position
                    success.value = msg
                }
            })
    }
}
