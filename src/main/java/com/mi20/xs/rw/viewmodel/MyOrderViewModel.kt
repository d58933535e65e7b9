/*
 * Runs the order screen's network calls through Api.getComApi(), each subscribed on the IO
 * scheduler and observed on the Android main thread, and reports results through LiveData fields.
 * Two fetches fill list and listService. The action methods share one pair of outcome channels,
 * success and failed, and both carry only the server message. Before posting to success, each
 * action records a numeric code in operate, and the row-level actions also record the row position
 * in index. An observer of success reads those fields to learn which action finished and which row
 * it touched, while failed carries no code at all.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.MutableLiveData

import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.rw.bean.AssignBean
import com.mi20.xs.rw.bean.TaskOrderBean
import com.mi20.xs.viewModel.BaseViewModel

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyOrderViewModel : BaseViewModel() {
    /**
     * Row position from the last successful task or service assign, review or complete call. The
     * cancel calls and toAssignServe leave it unchanged, so it may still hold an older position.
     */
    var index = 0
    /**
     * Code of the last action that succeeded: 1 task assign, 2 either task cancel, 3 task review,
     * 4 task complete, 5 service assign, 6 service review, 7 service complete, 8 either service
     * cancel. It is null until an action succeeds, and failures never change it.
     */
    var operate: Int? = null
    /**
     * Assignee id from the last successful toAssignTask response; it becomes null if that response
     * had no body.
     */
    var assigneeId: String? = null

    /**
     * Latest result of getTaskList; a failed fetch leaves the previous value in place.
     */
    var list: MutableLiveData<List<TaskOrderBean>> = MutableLiveData()
    /**
     * Latest result of getServeList; a failed fetch leaves the previous value in place.
     */
    var listService: MutableLiveData<List<TaskOrderBean>> = MutableLiveData()
    /**
     * Server message of whichever action failed last; failures of the two list fetches never reach
     * it.
     */
    var failed: MutableLiveData<String> = MutableLiveData()
    /**
     * Server message of the last successful action; its observer reads operate and index to tell
     * the actions apart.
     */
    var success: MutableLiveData<String> = MutableLiveData()

    fun getTaskList() {
        Api.getComApi().tasksGoingList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :StarSubscriber<List<TaskOrderBean>>(){
                    // A null body is posted as null, so observers of list must handle it.
                    override fun onSuccess(data: List<TaskOrderBean>?, msg: String) {
                        list.value = data
                    }

                    // Errors stop here: no LiveData changes, so the screen gets no signal that the
                    // fetch failed.
                    override fun onFailed(code: Int, msg: String) {
                    }

                })
    }

    fun getServeList() {
        Api.getComApi().serveGogingList
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :StarSubscriber<List<TaskOrderBean>>(){
                    override fun onSuccess(data: List<TaskOrderBean>?, msg: String) {
                        listService.value = data
                    }

                    // As in getTaskList, a failure changes nothing.
                    override fun onFailed(code: Int, msg: String) {
                    }

                })
    }

    /**
     * Assigns shares of the task to the applicant; position is not sent and is only stored for the
     * observer.
     */
    fun toAssignTask(taskId: String,applicantId: String,shares: Int,position: Int) {
        Api.getComApi().toTaskAssign(taskId,applicantId,shares)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object :StarSubscriber<AssignBean>(){

                    override fun onSuccess(data: AssignBean?, msg: String) {
                        // operate, index and assigneeId are set before success.value because
                        // setting a LiveData value on the main thread notifies active observers at
                        // once. In the reverse order, observers would read the previous action's
                        // values.
                        operate = 1
                        index = position
                        assigneeId = data?.assigneeId
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }

                })
    }

    /**
     * Cancels by application id. It shares code 2 with toCancelTaskOrder, so an observer cannot
     * tell the two apart.
     */
    fun toCancelOrder(applicationId: String) {
        Api.getComApi().getTasksCancel(applicationId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 2
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    /**
     * Cancels by assignment id rather than application id, and leaves index unchanged.
     */
    fun toCancelTaskOrder(assignmentId: String) {
        Api.getComApi().getTasksTaskCancel(assignmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 2
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    fun toReviewOrder(assignmentId: String,position: Int) {
        // The review flag is fixed to true; no method here sends false.
        Api.getComApi().toTaskReview(assignmentId,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 3
                        index = position
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    fun toCompleteOrder(assignmentId: String,position: Int) {
        Api.getComApi().toTaskComplete(assignmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 4
                        index = position
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    /**
     * Does not set index, so an observer handling code 5 should not rely on it.
     */
    fun toAssignServe(serviceId: String,shares: Int) {
        Api.getComApi().toServicesAssign(serviceId,shares)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 5
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    fun toServicesReviewOrder(assignmentId: String,position: Int) {
        // Sends the same fixed true flag as toReviewOrder, but to the service endpoint.
        Api.getComApi().toServicesReview(assignmentId,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 6
                        index = position
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    fun toCompleteServerOrder(assignmentId: String,position: Int) {
        Api.getComApi().toServerComplete(assignmentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 7
                        index = position
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    /**
     * refundShares is passed through as a String, without parsing or checks.
     */
    fun toCancelServerOrder(orderId: String,refundShares: String) {
        Api.getComApi().getServerCancel(orderId,refundShares)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 8
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

    /**
     * Shares code 8 with toCancelServerOrder, so an observer cannot tell an order cancel from an
     * apply cancel.
     */
    fun toCancelServerApply(orderId: String,refundShares: String) {
        Api.getComApi().getServerCancelApply(orderId,refundShares)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        operate = 8
                        success.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        failed.value = msg
                    }
                })
    }

}
