/*
 * Fetches one service's details by `id` on the IO scheduler and delivers the result on the main
 * thread through LiveData. Success goes to `bean` and failure messages go to `isError`. `id`
 * should be set before `getInfo` is called.
 */
package com.mi20.xs.fw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mi20.xs.fw.bean.ServeDetailsBean
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList

/**
 *    desc : 我的服务详情viewModel
 */
class MyServeDetailsViewModel : ViewModel() {

    var id: String? = null
    var localImages: List<String> = ArrayList()
    var bean = MutableLiveData<ServeDetailsBean>()
    var isError = MutableLiveData<String>()

    fun getInfo() {
        Api.getComApi().getServicesDetails(id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<ServeDetailsBean>() {
                override fun onFailed(code: Int, msg: String) {
                    // Only the message is kept; the error code is dropped.
                    isError.value = msg
                }

                override fun onSuccess(data: ServeDetailsBean?, msg: String) {
                    // The data may be null and is posted unchanged, so observers must handle null.
                    bean.value = data
                }
            })
    }
}
