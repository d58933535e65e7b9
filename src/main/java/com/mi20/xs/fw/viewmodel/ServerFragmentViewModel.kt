/*
 * Runs order actions for a service list: each method sends one request on the IO scheduler and
 * then, on the main thread, either records which action succeeded and posts the server message to
 * success, or posts the failure message to failed. The integer operate tags the action (5 assign,
 * 6 review, 7 complete, 8 either cancel), and index holds the list position for review and
 * complete. An observer of success reads both fields to decide what to refresh.
 */
package com.mi20.xs.fw.viewmodel

import androidx.lifecycle.MutableLiveData

import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.viewModel.BaseViewModel

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ServerFragmentViewModel: BaseViewModel() {
    var success = MutableLiveData<String>()
    var failed = MutableLiveData<String>()
    /**
     * operate and index are written before success.value, because setValue notifies active
     * observers synchronously and they read these fields inside that callback. Assigning them
     * afterwards would expose the previous action's values.
     */
    var operate: Int? = null
    var assigneeId: String? = null
    /**
     * Only the complete and review paths update index. After an assign or a cancel it still holds
     * the last position set, for example 3 from an earlier completion at position 3.
     */
    var index = 0
    fun toCancelServerOrder(orderId: String, refundShares: String){
        Api.getComApi().getServerCancel(orderId, refundShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    // Both cancel methods use code 8, so operate alone does not tell an order
                    // cancel from an apply cancel.
                    operate = 8
                    success.value = msg
                }

                // Only the message is forwarded; the failure code is dropped.
                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

            })
    }

    fun toCancelServerApply(orderId: String, refundShares: String){
        Api.getComApi().getServerCancelApply(orderId, refundShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    operate = 8
                    success.value = msg
                }

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

            })
    }

    fun toCompleteServerOrder(assignmentId: String, position: Int){
        Api.getComApi().toServerComplete(assignmentId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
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
     * 服务分配
     */
    fun toAssignServe(serviceId : String, shares: Int){
        Api.getComApi().toServicesAssign(serviceId, shares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    operate = 5
                    success.value = msg
                }

                override fun onFailed(code: Int, msg: String) {
                    failed.value = msg
                }

            })
    }

    /**
     * 验收服务
     */
    fun toServicesReviewOrder(assignmentId: String, position: Int){
        // Always sends true as the second argument, so this method cannot submit the other
        // outcome.
        Api.getComApi().toServicesReview(assignmentId, true)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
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
}
