/*
 * Holds the form state for publishing a service: the two scene choices, the price type and a local
 * image list capped at `max`. `releasePost` turns the flags into a scene string and builds a map.
 * It then sends the map as JSON through `addServe` and reports the outcome on the main thread via
 * the `isSuccess` or `isError` LiveData.
 */
package com.mi20.xs.fw.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.HttpUtils
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap

/**
 *    desc : 发布服务VM
 */
class ReleaseServeViewModel : ViewModel() {

    var isChoseSceneOne = false
    var isChoseSceneTwo = false

    //最大4张
    private val max = 4
    private var localImages: MutableList<String> = ArrayList()

    /**
     * 售卖场景类型 ( online-线上，offline-线下，online_offline-线上+线下)
     */
    var sceneType = "online"

    /**
     * 价格类型
     */
    var amountType = 1


    private var isSuccess = MutableLiveData<String>()
    private var isError = MutableLiveData<String>()

    fun getMax() = max
    fun getLocalImages() = localImages
    /**
     * The number of image slots left; e.g. with 1 local image, 4 - 1 = 3.
     */
    fun getCanAdd() = max - localImages.size
    fun isSuccess() = isSuccess
    fun isError() = isError

    fun releasePost(imags: List<String>, description: String, unitPrice: String, totalShares: String) {


        // This overwrites `sceneType` on each call. Both flags give online_offline and only the
        // first gives online. Anything else, including neither being chosen, gives offline.
        sceneType = if (isChoseSceneOne && isChoseSceneTwo) {
            "online_offline"
        } else if (isChoseSceneOne) {
            "online"
        } else {
            "offline"
        }


        val map = HashMap<String, Any>()
        map["description"] = description
        map["unitPrice"] = unitPrice
        map["priceType"] = amountType
        map["totalShares"] = totalShares
        map["sceneType"] = sceneType
        // The image URLs come from the caller, not from `localImages`.
        map["imageUrls"] = imags

        Api.getComApi().addServe(HttpUtils.getJson(map)!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any>() {
                override fun onFailed(code: Int, msg: String) {
                    isError.value = msg
                }

                override fun onSuccess(data: Any?, msg: String) {
                    // The server message is posted on success; the response data is ignored.
                    isSuccess.value = msg
                }
            })

    }

}
