/*
 * Collects a phone number and requires the agreement checkbox before requesting an SMS code. On
 * success it opens SmsLoginActivity and closes itself; on failure it re-enables the button. The
 * shared main-thread handler holds a 60-second fallback that re-enables the login button, and both
 * request callbacks cancel it. Back, in either form, returns to WelcomeActivity.
 */
package com.mi20.xs.login

import android.content.Intent
import android.os.Handler
import android.os.Looper
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.base.WebViewActivity
import com.mi20.xs.databinding.ActivitySmsSendCodeBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.WelcomeActivity
import com.mi20.xs.manager.LogManager
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.isPhoneNum
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SmsSendActivity : BaseActivity<ActivitySmsSendCodeBinding>() {

    /**
     * Assigned in initView, before any click listener can use it; every delayed post goes through
     * this one handler.
     */
    lateinit var handler: Handler

    override fun initView() {
        handler = Handler(Looper.getMainLooper())

        val bind = binding

        bind.tvLogin.setOnClickListener {
            if (!isPhoneNum(bind.etMobile.text.toString())) {
                ToastUtil.show("请输入合法的手机号")
                return@setOnClickListener
            }

            if (!bind.selectCb.isChecked) {
                ToastUtil.show("请同意用户协议和隐私协议")
                return@setOnClickListener
            }

            // Disabled before the request so repeated taps cannot send more codes while one is
            // pending.
            tvLoginIsEnabled(false)

            // Fallback: if neither callback runs within 60000 ms, the button becomes usable again.
            handler.postDelayed({
                tvLoginIsEnabled(true)
            }, 60000)

            LogManager.d("SmsSendActivity tvLogin》click")
            Api.getComApi().getCode(bind.etMobile.text.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        // Passing null removes every pending post on this handler, so the fallback
                        // re-enable does not run after leaving.
                        handler.removeCallbacksAndMessages(null)

                        val intent = Intent(this@SmsSendActivity, SmsLoginActivity::class.java)
                        // These extra keys match the ones SmsLoginActivity reads in initView.
                        intent.putExtra("area", bind.tvArea.text)
                        intent.putExtra("mobile", bind.etMobile.text.toString())
                        startActivity(intent)
                        finish()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        ToastUtil.show("获取验证码失败，请稍后重试！")
                        // The fallback is cancelled before re-enabling, so it cannot fire later
                        // while a new request is running.
                        handler.removeCallbacksAndMessages(null)
                        tvLoginIsEnabled(true)
                    }
                })
        }

        bind.head.ivBack.setOnClickListener {
            startActivity(Intent(this, WelcomeActivity::class.java))
            finish()
        }

        bind.protocolBtn.setOnClickListener {
            WebViewActivity.show(this, "用户协议", "http://www.app-site.example/agreement/1")
        }

        bind.privacyPolicyBtn.setOnClickListener {
            WebViewActivity.show(this, "隐私协议", "http://www.app-site.example/agreement/2")
        }
    }

    /**
     * Enabled state and alpha always change together, so a disabled button shows at half opacity.
     */
    fun tvLoginIsEnabled(isEnabled: Boolean) {
        binding.tvLogin.isEnabled = isEnabled
        binding.tvLogin.alpha = if (isEnabled) 1f else 0.5f
    }

    /**
     * The welcome screen is started first; finishAffinity then closes this task's activities, so
     * back cannot return to screens before this one.
     */
    override fun onBackPressed() {
        startActivity(Intent(this, WelcomeActivity::class.java))
        finishAffinity()
        super.onBackPressed()
    }
}
