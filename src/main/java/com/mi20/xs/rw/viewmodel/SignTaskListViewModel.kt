/*
 * Fetches the applications for the task named by id and publishes the list to bean, or the failure
 * message to isError, on the main thread.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.rw.bean.TaskApplysBean

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SignTaskListViewModel :ViewModel(){
    var id:String? = null
    var isError = MutableLiveData<String>()
    var bean = MutableLiveData<List<TaskApplysBean>>()
    fun getInfo() {
        // Set id before calling; whatever it holds, null included, is passed to the request
        // unchanged.
        Api.getComApi().getTasksApplications(id).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<List<TaskApplysBean>>(){
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: List<TaskApplysBean>?, msg: String) {
                    // A success with no data posts null, not an empty list.
                    bean.value = data
                }

            })
    }
}
