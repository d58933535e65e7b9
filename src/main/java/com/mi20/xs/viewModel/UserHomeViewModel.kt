/*
 * Loads a user's statistics on the io scheduler and publishes the result on the main thread
 * through statisticsNumber, which views observe.
 */
package com.mi20.xs.viewModel

import androidx.lifecycle.MutableLiveData
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.rw.bean.StatisticsBean
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserHomeViewModel:BaseViewModel() {
    var statisticsNumber = MutableLiveData<StatisticsBean>()

    fun getStatistics(userId: String?) {
        Api.getComApi().toStatistics(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<StatisticsBean>() {
                    override fun onSuccess(data: StatisticsBean?, msg: String) {
                        statisticsNumber.value = data
                    }

                    // Failures are ignored, so statisticsNumber keeps its previous value and
                    // observers are not notified.
                    override fun onFailed(code: Int, msg: String) {
                    }
                })
    }
}
