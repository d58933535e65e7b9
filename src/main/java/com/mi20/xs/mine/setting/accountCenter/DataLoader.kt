/*
 * Runs the two network steps of identity certification and reports through callbacks.
 * loadPersonImageInfo sends an ID-card image path to verifyIdCard and unpacks the reply into six
 * strings for LoadPeopleInfoCallback. saveCertifyData submits the fields gathered in PageData
 * through saveVerifyInfo and reports through SaveCertifyDataCallback. Both subscribe on the io
 * scheduler and observe on the main thread.
 */
package com.mi20.xs.mine.setting.accountCenter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.gson.internal.LinkedTreeMap
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

internal object DataLoader {
    fun loadPersonImageInfo(context: Context, imagePath: String, callback: LoadPeopleInfoCallback){
        val call = com.mi20.xs.http.Api.getComApi().verifyIdCard(imagePath)
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any?>(context) {
                override fun onFailed(code: Int, msg: String) {
                    callback.failed()
                }
                override fun onSuccess(data: Any?, msg: String) {
                    // The reply is read as a string-keyed map, and all six keys must be present,
                    // since !! throws on a missing one instead of reaching callback.failed.
                    val map = data as LinkedTreeMap<String, String>
                    val name = map["name"]!!
                    val gander = map["sex"]!!
                    val nation = map["nation"]!!
                    val birthday = map["birth"]!!
                    val address = map["address"]!!
                    val number = map["number"]!!
                    callback.success(name, gander, nation, birthday, address, number)
                }
            })

    }

    fun saveCertifyData(activity : UploadCredentialsActivity, callback: SaveCertifyDataCallback): Int {
        // Returns -1 without sending anything until PageData.cardLoaded is set; otherwise it
        // returns 0 as soon as it has subscribed, before any result arrives.
        if(!PageData.cardLoaded){
            return -1
        }
        // The school file name is sent only for certifyType 0; any other type sends an empty
        // string.
        val schoolName = if (PageData.certifyType == 0) PageData.cosSchoolFilename else ""
        val call = Api.getComApi().saveVerifyInfo(PageData.cosIdCarFilename, schoolName, "",
            PageData.cardName, PageData.cardGander, PageData.cardNation,
            PageData.cardBirthDay, PageData.cardAddress, PageData.cardNumber,
            UploadCredentialsActivity.userChangeFlag)
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any?>(activity) {
                override fun onFailed(code: Int, msg: String) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        callback.failed(code, msg)
                    }
                }

                override fun onSuccess(data: Any?, msg: String) {
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        callback.success()
                        Log.d("DataLoader", "认证message $msg")
                    }
                }

            })
        return 0
    }

}
