/*
 * Blocks a user once a confirm dialog is accepted. onConfirm sends the add-to-blacklist request on
 * an IO thread, handles the result on the main thread, and logs and toasts success or failure.
 * Cancelling does nothing.
 */
package com.mi20.xs.util

import android.content.Context
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BlackListConfirmCallBack(private val userId:String?,private val context: Context) :
    DialogUtil.ConfirmCallBack {
    override fun onConfirm() {
        val api = Api.getComApi()
        // userId must be non-null when the user confirms, because the non-null assertion throws
        // otherwise.
        api.addToBlackList(userId!!)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<Any?>(context) {
                override fun onFailed(code: Int, msg: String) {
                    LogManager.e("addToBlackList onFailed")
                    ToastUtil.show("拉黑失败！")
                }

                override fun onSuccess(data:Any?, msg: String) {
                    LogManager.e("addToBlackList onSuccess")
                    ToastUtil.show("成功拉黑！")
                }

            })
    }

    override fun onCancel() {
    }
}
