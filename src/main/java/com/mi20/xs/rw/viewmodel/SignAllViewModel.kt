/*
 * Loads the user's own task applications into bean and starts a communication with a given friend,
 * posting the server's message to communication. Both requests run on the IO scheduler and deliver
 * on the main thread. They share isError, so an observer can't tell which request failed.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.rw.bean.AllSignBean

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SignAllViewModel:ViewModel() {
    var isError = MutableLiveData<String>()
    var bean = MutableLiveData<AllSignBean>()
    var communication = MutableLiveData<String>()
    fun getInfo() {
        Api.getComApi().tasksMyApplications.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AllSignBean>(){
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: AllSignBean?, msg: String) {
                    bean.value = data
                }

            })
    }

    fun toCall(friendId:String?) {
        Api.getComApi().getStartCommunication(friendId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    // The response data is dropped; only the message string reaches observers.
                    communication.value = msg
                }

            })
    }
}
