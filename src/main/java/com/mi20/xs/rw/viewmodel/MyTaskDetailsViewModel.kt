/*
 * Loads one task's details and its edit and delete permissions, and can delete the task, all keyed
 * by id. The caller must set id before any call, since each request passes it unchecked. Each
 * request runs on the IO scheduler and posts its result to a LiveData field on the main thread.
 * getInfo and toDelete share isError for failures, while the two permission checks drop failures
 * and leave their fields unchanged.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.rw.bean.TaskDetailsBean

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class MyTaskDetailsViewModel : ViewModel() {

    /**
     * Task id sent with every request; a null is passed to the Api unchanged.
     */
    var id: String? = null
    var localImages: MutableList<String> = mutableListOf()
    var bean: MutableLiveData<TaskDetailsBean> = MutableLiveData()
    var isError: MutableLiveData<String> = MutableLiveData()
    var isEditable: MutableLiveData<Boolean> = MutableLiveData()
    var isDeletable: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Holds the server message after a successful delete; a failed delete goes to isError instead.
     */
    var isDelete: MutableLiveData<String> = MutableLiveData()

    fun getInfo() {
        Api.getComApi().getTasksDetails(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<TaskDetailsBean>() {

                    override fun onSuccess(data: TaskDetailsBean?, msg: String) {
                        bean.value = data
                    }

                    override fun onFailed(code: Int, msg: String) {
                        isError.value = msg
                    }

                })


    }

    fun getTaskEditable() {
        Api.getComApi().getTasksEditable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Boolean>() {

                    override fun onSuccess(data: Boolean?, msg: String) {
                        // A null body is posted as null, so observers see three states: true,
                        // false or null.
                        isEditable.value = data
                    }

                    // No change on failure; isEditable keeps its last value or stays unset.
                    override fun onFailed(code: Int, msg: String) {
                    }

                })
    }

    fun getTaskDelete() {
        Api.getComApi().getTasksDeletable(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Boolean>() {

                    override fun onSuccess(data: Boolean?, msg: String) {
                        isDeletable.value = data
                    }

                    // As with isEditable, a failure leaves isDeletable untouched.
                    override fun onFailed(code: Int, msg: String) {
                    }

                })
    }

    fun toDelete() {
        Api.getComApi().getTasksDelete(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any>() {

                    override fun onSuccess(data: Any?, msg: String) {
                        isDelete.value = msg
                    }

                    override fun onFailed(code: Int, msg: String) {
                        isError.value = msg
                    }

                })
    }

}
