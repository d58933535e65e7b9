/*
 * Drives a service detail screen: each method sends one request through Api.getComApi() on the IO
 * scheduler, switches back to the Android main thread, and puts the StarSubscriber result into a
 * LiveData that the screen observes. The id field is shared state that nine of the eleven requests
 * read, so it has to be set before those calls. Most failures go to the single isError LiveData,
 * but failed balance queries are dropped. No method waits for another, so results arrive in
 * whatever order the server answers.
 */
package com.mi20.xs.fw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mi20.xs.bean.AliOrderInfo
import com.mi20.xs.fw.bean.ServeDetailsBean
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.HttpUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ServeDetailsViewModel: ViewModel() {
    var bean  = MutableLiveData<ServeDetailsBean>()
    var isError = MutableLiveData<String>()
    /**
     * Target service for every request except setFriendsOrder and getAccountBalanceInfo_2. Only
     * toBuyServe forces it with !!, so there a null id throws NullPointerException before any
     * request is made, while the other methods pass null on to the API call.
     */
    var id: String? = null
    /**
     * localImages, liked, disliked and isCollect are plain holders that no method here reads or
     * updates, so whoever sets them must keep them current.
     */
    var localImages: MutableList<String> = ArrayList()
    var liked: Boolean = false
    var disliked: Boolean = false
    var operaType = MutableLiveData<Int>()
    var buyBean = MutableLiveData<AliOrderInfo>()
    var buyFriendsBean = MutableLiveData<AliOrderInfo>()
    /**
     * Both setAddCollect and setCancelCollect post true here, so the value alone does not say
     * which one succeeded; the observer has to know which call it made.
     */
    var isCollectSuccess = MutableLiveData<Boolean>()
    var isCollect: Boolean = false
    var isPolish = MutableLiveData<String>()
    /**
     * Shared by toAddNumber and toReduceNumber, so an observer fires with the server message after
     * either change of share count.
     */
    var isReduce = MutableLiveData<String>()
    var isDelete = MutableLiveData<String>()
    var accountBalanceInfo = MutableLiveData<Double?>()

    fun getInfo(){
        Api.getComApi().getServicesDetails(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<ServeDetailsBean>(){
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: ServeDetailsBean?, msg: String) {
                    bean.value = data
                }

            })

    }

    fun setOperaLike(actionType: Int){
        Api.getComApi().likeOrDislike(id, actionType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    // Echoes the actionType that was sent rather than anything from the response,
                    // so observers learn which action succeeded.
                    operaType.value = actionType
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun toBuyServe(buyShares:String){
        val map: MutableMap<String, Any> = HashMap()
        // buyShares is parsed with toInt(): "3" becomes 3, while "" or "3.5" throws
        // NumberFormatException on the calling thread before any request goes out.
        map["serviceId"] = id!!
        map["buyShares"] = buyShares.toInt()
        // The JSON body is forced with !!, so a null result from getJson throws here instead of
        // being sent.
        Api.getComApi().buyPurchase(HttpUtils.getJson(map)!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AliOrderInfo>(){
                override fun onSuccess(data: AliOrderInfo?, msg: String) {
                    buyBean.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun setAddCollect(){
        Api.getComApi().collectAdd(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    isCollectSuccess.value = true
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun setCancelCollect(){
        Api.getComApi().collectCancel(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    isCollectSuccess.value = true
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    /**
     * Does not use id. Its result goes to buyFriendsBean, kept apart from buyBean, so the two
     * purchase flows can be observed separately.
     */
    fun setFriendsOrder(friendId: String?, orderType: Int){
        Api.getComApi().friendsOrderCreate(friendId, orderType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AliOrderInfo>(){
                override fun onSuccess(data: AliOrderInfo?, msg: String) {
                    buyFriendsBean.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun toPolish(){
        Api.getComApi().polishServe(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    isPolish.value = msg
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun toAddNumber(increaseShares: Int){
        Api.getComApi().increaseServer(id, increaseShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    isReduce.value = msg
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun toReduceNumber(decreaseShares: Int){
        Api.getComApi().decreaseServer(id, decreaseShares)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    isReduce.value = msg
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun toDelete(){
        Api.getComApi().getServerDelete(id)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>(){
                override fun onSuccess(data: Any?, msg: String) {
                    isDelete.value = msg
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

            })
    }

    fun getAccountBalanceInfo_2(){
        Api.getComApi().getAccountBalance()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Double?>(){
                override fun onSuccess(data: Double?, msg: String) {
                    accountBalanceInfo.value = data
                }

                // Failures are ignored: accountBalanceInfo keeps its previous value and isError is
                // not set.
                override fun onFailed(code: Int, msg: String) {
                }

            })
    }
}
