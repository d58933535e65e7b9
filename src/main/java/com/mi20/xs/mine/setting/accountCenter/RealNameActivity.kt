/*
 * Shows the real-name and school certification screen and decides what tapping each entry does. On
 * start it draws with the cached level from UserUtil, then requests verify info on an IO thread.
 * VerifyInfoSubscriber copies the parsed levels into this activity's private fields, and the
 * callback redraws on the main thread. When UploadCredentialsActivity returns RESULT_OK for its
 * request code, the same fetch-and-redraw runs again.
 */
package com.mi20.xs.mine.setting.accountCenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import com.google.gson.internal.LinkedTreeMap
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityRealNameBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RealNameActivity : BaseActivity<ActivityRealNameBinding>() {
    /**
     * These three fields are written by VerifyInfoSubscriber and read by updateUserface, so a
     * redraw must come after the subscriber has set them.
     */
    private var currentCertifiedStatus = 0
    private var currentCertifiedLevel = 0
    private var currentCertifyingLevel = 0
    override fun initView() {
        binding.head.tvTitle.text = "实名认证"
        currentCertifiedLevel = UserUtil.userCertified
        currentCertifiedStatus = 0
        currentCertifyingLevel = 0
        // Drawing before the fetch gives the entries working handlers while the request is in
        // flight; updateVerifyInfo then redraws with server values.
        updateUserface()
        updateVerifyInfo()
    }

    private fun updateVerifyInfo() {
        loadVerifyInfo(this, object : LoadVerifyStatusCallback {
            override fun success() {
                // Redraw is posted to the main looper because it changes views.
                Handler(Looper.getMainLooper()).post {
                    updateUserface()
                }
            }

            // On failure the screen keeps the handlers drawn from the cached level.
            override fun failed(code: Int, msg: String) {

            }
        })

    }

    // Levels: 0 none, 1 real name, 2 / 99 school; upload type 0 is school, 1 is real name
    private fun updateUserface() {
        // Every call replaces the click listeners, so a later redraw overrides earlier ones. A
        // value matching no branch sets nothing, leaving the previous handlers. Example: certified
        // 1 and certifying 2 lets the name entry toast that it is done, while the school entry
        // shows the waiting text and toasts that review is pending.
        when (currentCertifiedLevel) {
            0 -> {
                when (currentCertifyingLevel) {
                    0 -> {
                        binding.clSchool.setOnClickListener { UploadCredentialsActivity.start(this, 0) }
                        binding.clName.setOnClickListener { UploadCredentialsActivity.start(this, 1) }
                    }
                    1 -> {
                        binding.clSchool.setOnClickListener { UploadCredentialsActivity.start(this, 0) }
                        binding.clName.setOnClickListener { ToastUtil.show("审核中，请等待！") }
                    }
                    2 -> {
                        binding.tvDesc.text = "正在等待校园认证通过"
                        binding.tvDesc.visibility = View.VISIBLE
                        binding.clSchool.setOnClickListener { ToastUtil.show("审核中，请等待！") }
                        binding.clName.setOnClickListener { ToastUtil.show("审核中，请等待！") }
                    }
                    99 -> {
                        binding.tvDesc.text = "正在等待校园认证通过"
                        binding.tvDesc.visibility = View.VISIBLE
                        binding.clSchool.setOnClickListener { ToastUtil.show("审核中，请等待！") }
                        binding.clName.setOnClickListener { ToastUtil.show("审核中，请等待！") }
                    }
                }
            }
            // Real name is done; school upload stays open unless a school review is pending.
            1 -> {
                binding.clName.setOnClickListener {
                     ToastUtil.show("您已经实名认证成功")
                }
                when (currentCertifyingLevel) {
                    0 -> {
                        binding.clSchool.setOnClickListener { UploadCredentialsActivity.start(this, 0) }
                    }
                    1 -> {
                        binding.clSchool.setOnClickListener {  UploadCredentialsActivity.start(this, 0)  }
                    }
                    2 -> {
                        binding.tvDesc.text = "正在等待校园认证通过"
                        binding.tvDesc.visibility = View.VISIBLE
                        binding.clSchool.setOnClickListener { ToastUtil.show("审核中，请等待！") }
                    }
                    99 -> {
                        binding.tvDesc.text = "正在等待校园认证通过"
                        binding.tvDesc.visibility = View.VISIBLE
                        binding.clSchool.setOnClickListener { ToastUtil.show("审核中，请等待！") }
                    }
                }
            }
            // Both entries are blocked; tvDesc text changes here but its visibility is left as it
            // was.
            2, 99 -> {
                binding.tvDesc.text = "您已完成实名认证"
                binding.clSchool.setOnClickListener {
                    ToastUtil.show("您已完成实名认证")
                }
                binding.clName.setOnClickListener {
                    ToastUtil.show("您已完成实名认证")
                }
            }
        }
    }

    /**
     * Network work runs on the IO scheduler and results are delivered on the main thread.
     */
    private fun loadVerifyInfo(context: Context, callback: LoadVerifyStatusCallback) {
        Api.getComApi().verifyInfo
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(VerifyInfoSubscriber(context, callback, this))

    }

    /**
     * A nested class can set the activity's private fields, which is why it keeps an explicit
     * activity reference.
     */
    private class VerifyInfoSubscriber(
            context: Context,
            private val callback: LoadVerifyStatusCallback,
            private val activity: RealNameActivity
    ) : StarSubscriber<Any?>(context) {
        override fun onFailed(code: Int, msg: String) {
            LogManager.i("getVerifyInfo failed  $code $msg  ")
            // Failure is passed on after logging, posted to the main looper like success.
            Handler(Looper.getMainLooper()).post { callback.failed(code, msg) }
        }

        override fun onSuccess(data: Any?, msg: String) {
            Handler(Looper.getMainLooper()).post {
                Log.d("mira", "data --- $data")
                data?.let {
                    // Gson parses untyped JSON objects as LinkedTreeMap with numbers as Double,
                    // hence the cast and toInt; for example 1.0 becomes 1. A missing key becomes
                    // 0, and null data leaves the fields as they were.
                    val map = it as LinkedTreeMap<String, Any?>
                    LogManager.i("data = $map")
                    activity.currentCertifiedLevel = if (map["certifiedLevel"] == null) {
                        0
                    } else
                        (map["certifiedLevel"] as Double).toInt()
                    activity.currentCertifiedStatus = if (map["status"] == null) {
                        0
                    } else
                        (map["status"] as Double).toInt()
                    activity.currentCertifyingLevel = if (map["certifying"] == null) {
                        0
                    } else
                        (map["certifying"] as Double).toInt()
                }
                // Called even when data is null, so the screen redraws with the previous values.
                callback.success()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful upload result triggers a refresh; other results leave the screen
        // unchanged.
        if (requestCode == UploadCredentialsActivity.UPLOAD_CREDENTIALS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                updateVerifyInfo()
            }
        }
    }
}
