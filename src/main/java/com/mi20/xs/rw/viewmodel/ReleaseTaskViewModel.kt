/*
 * Holds the state of the task release form and sends it to the server. The scene flags,
 * amountType, showBalance and the two image lists are read each time a post is sent, and
 * releasePost picks between creating a new task and editing the one named by id. Both requests run
 * on the IO scheduler and deliver on the main thread, publishing the returned AliOrderInfo to
 * buyBean or the failure message to isError. A separate request loads the account balance into
 * accountBalanceInfo.
 */
package com.mi20.xs.rw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.mi20.xs.bean.AliOrderInfo
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.HttpUtils
import com.mi20.xs.util.StringUtils

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ReleaseTaskViewModel:ViewModel() {
    var id:String?=null
    var type:String?=null//有编辑过来的
    var isChoseSceneOne = false
    var isChoseSceneTwo = false
    val max = 4
    var localImages: MutableList<String> = ArrayList<String>()
    var urlImages = ArrayList<String>()
    /**
     * Slots left for images, counting local files and already uploaded URLs; e.g. 1 local and 2
     * URLs leave 4 - 1 - 2 = 1.
     */
    val canAdd get() = max - localImages.size - urlImages.size
    var sceneType =""
    var amountType = 1
    var showBalance = true//是否允许显示余额
    var isError = MutableLiveData<String>()
    var buyBean = MutableLiveData<AliOrderInfo>()
    /**
     * An empty type means a new task, so createPost runs; any other value sends an edit for id.
     */
    fun releasePost(imags:List<String>,description: String, unitPrice: String,totalShares:String,payType:String?) {
        if(StringUtils.isEmpty(type)){
            createPost(imags,description,unitPrice,totalShares,payType)
        }else{
            editPost(imags,description,unitPrice,totalShares,payType)
        }

    }
    fun createPost(imags:List<String>,description: String, unitPrice: String,totalShares:String,payType:String?) {
        // Both scenes give "online_offline", only scene one gives "online", and every other case,
        // including neither chosen, gives "offline".
        sceneType = if(isChoseSceneOne&&isChoseSceneTwo){
            "online_offline"
        }else{
            if(isChoseSceneOne) "online" else "offline"
        }
        val map = HashMap<String,Any?>()
        map["description"] = description
        map["amountType"] = amountType
        map["unitPrice"] = unitPrice
        map["totalShares"] = totalShares
        map["sceneType"] = sceneType
        map["showBalance"] = showBalance
        // Only the passed images are sent; urlImages are not included when creating.
        map["imageUrls"] = imags
        // A null payType is sent as "4".
        map["payType"] = payType?:"4"

        Api.getComApi().addTask(HttpUtils.getJson(map)!!).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AliOrderInfo>() {
                override fun onSuccess(data: AliOrderInfo?, msg: String) {
                    // Observers get null here when the server returns no data.
                    buyBean.value = data
                }

                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }
            })
    }

    fun editPost(imags:List<String>,description: String, unitPrice: String,totalShares:String,payType:String?) {
        sceneType = if(isChoseSceneOne&&isChoseSceneTwo){
            "online_offline"
        }else{
            if(isChoseSceneOne) "online" else "offline"
        }


        val map = HashMap<String,Any?>()
        map["description"] = description
        map["amountType"] = amountType
        map["unitPrice"] = unitPrice
        map["totalShares"] = totalShares
        map["sceneType"] = sceneType
        map["showBalance"] = showBalance
        // Existing URLs come first, followed by the newly passed images.
        map["imageUrls"] = urlImages + imags
        map["payType"] = payType?:"4"

        Api.getComApi().addEditTask(id,HttpUtils.getJson(map)!!).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<AliOrderInfo>() {
                override fun onSuccess(data: AliOrderInfo?, msg: String) {
                    buyBean.value = data

                }
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }
            })
    }

    var accountBalanceInfo = MutableLiveData<Double>()
    fun getAccountBalanceInfo_2() {
        Api.getComApi().getAccountBalance().subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Double>() {
                // A failure leaves accountBalanceInfo unchanged and reports nothing to isError.
                override fun onFailed(code: Int, msg: String) {

                }

                override fun onSuccess(data: Double?, msg: String) {
                    accountBalanceInfo.value = data
                }

            })
    }
}
