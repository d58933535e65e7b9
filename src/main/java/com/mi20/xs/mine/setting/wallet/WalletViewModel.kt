/*
 * Holds the wallet screen's server state as LiveData and fills it through Api requests that the
 * activity starts. Each request runs on the io scheduler and delivers on the main thread, so the
 * values are set there with setValue. Every failure writes its message to the shared isError.
 */
package com.mi20.xs.mine.setting.wallet

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.mine.setting.wallet.bean.AlipayAccountBean
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class WalletViewModel : ViewModel() {


    fun getAlipayAccountInfo_2() {
        Api.getComApi().alipayAccount.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AlipayAccountBean?>() {
                override fun onSuccess(data: AlipayAccountBean?, msg: String) {
                    // Stored even when null, so observers then receive null.
                    alipayAccountInfo.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun getAccountBalanceInfo_2() {
        Api.getComApi().getAccountBalance().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Double?>() {
                override fun onSuccess(data: Double?, msg: String) {
                    accountBalanceInfo.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }


    /**
     * Sends no amount. On success it publishes the server's message instead of the response data.
     */
    fun toWithdraw() {
        Api.getComApi().withdraw.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
            StarSubscriber<Any?>() {
            override fun onSuccess(data: Any?, msg: String) {
                withdrawInfo.value = msg
            }

            override fun onFailed(code: Int, msg: String) {
                isError.value = msg
            }


        })
    }

    /**
     * Shared by all three requests, so an observer cannot tell which one failed. Each failure also
     * releases the activity's screen lock.
     */
    var isError = MutableLiveData<String>()


    var alipayAccountInfo = MutableLiveData<AlipayAccountBean?>()
    var accountBalanceInfo = MutableLiveData<Double?>()
    var withdrawInfo = MutableLiveData<String?>()


}
