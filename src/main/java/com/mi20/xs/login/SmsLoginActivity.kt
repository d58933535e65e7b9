/*
 * Verifies the SMS code for the number given in the "area" and "mobile" extras from
 * SmsSendActivity. A 60-second countdown runs on the resend label. The label's tag holds the
 * running CountDownTimer, and a null tag means no countdown is active. Login needs exactly four
 * characters. On success the session is stored through UserUtil, agreement to the privacy policy
 * is saved, and the user goes to MainActivity if the account has an avatar, or to
 * ChooseSexActivity if not.
 */
package com.mi20.xs.login

import android.os.CountDownTimer
import android.text.TextUtils
import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.LoginBean
import com.mi20.xs.databinding.ActivitySmsLoginBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.manager.LogManager
import com.mi20.xs.mine.ChooseSexActivity
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import java.util.Timer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class SmsLoginActivity : BaseActivity<ActivitySmsLoginBinding>() {

    override fun initView() {
        val bind = binding

        val area = intent.getStringExtra("area")
        val mobile = intent.getStringExtra("mobile")
        // Both values fill the format string; if an extra is missing, null is passed as the
        // argument.
        bind.tvSecondTitleDescribe.text = getString(R.string.tip_verification_code_send, area, mobile)

        // The countdown starts right away because the previous screen has just requested a code.
        startTimer(bind)

        bind.tvResend.setOnClickListener {
            // Falls back to an empty number when the extra is missing.
            Api.getComApi().getCode(mobile ?: "")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : StarSubscriber<Any>() {
                    override fun onSuccess(data: Any?, msg: String) {
                        startTimer(bind)
                    }

                    override fun onFailed(code: Int, msg: String) {
                        ToastUtil.show("获取验证码失败，请稍后重试！")
                    }
                })
        }
        bind.tvLogin.setOnClickListener {
            // The empty check comes first so it gets its own message; for example, "123" passes it
            // but fails the length check below.
            if (bind.etCode.text.toString().isEmpty()) {
                ToastUtil.show("请输入验证码")
                return@setOnClickListener
            }
            if (bind.etCode.text.toString().length != 4) {
                ToastUtil.show("请输入4位验证码")
                return@setOnClickListener
            }
            Api.getComApi()
                .loginWithSms(mobile!!, bind.etCode.text.toString(), 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : StarSubscriber<LoginBean>() {
                    override fun onSuccess(data: LoginBean?, msg: String) {
                        LogManager.e("onLogin onSuccess : ${data?.userId}")
                        UserUtil.login(data!!)

                        // 标记协议已同意
                        SpUtils.getInstance(StarApplication.getInstance()).saveValue("agreePrivacyPolicy", true)

                        val userInfo = data.userInfo
                        // TextUtils.isEmpty is true for null, so a missing userInfo or avatar also
                        // leads to sex selection; for example, an avatar of "" opens
                        // ChooseSexActivity.
                        if (!TextUtils.isEmpty(userInfo?.avatar)) {
                            MainActivity.start(this@SmsLoginActivity, 0)
                            // 标记性别已选择
                            SpUtils.getInstance(StarApplication.getInstance()).saveValue("chooseSex", true)
                        } else {
                            // 需要选择性别
                            ChooseSexActivity.start(this@SmsLoginActivity)
                        }
                        // finish() runs on both branches, so back from the next screen does not
                        // return to code entry.
                        finish()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        // The server's message is shown as it is, and the entered code stays in
                        // the field for another try.
                        ToastUtil.show(msg)
                    }
                })
        }

        bind.head.ivBack.setOnClickListener {
            finish()
        }
    }

    /**
     * A countdown starts only when the tag is null, and the label stays disabled while it runs, so
     * resend cannot be tapped again until onFinish clears the tag.
     */
    fun startTimer(bind: ActivitySmsLoginBinding) {
        if (bind.tvResend.tag == null) {
            // Runs for 60000 ms and ticks about every 1000 ms.
            val timer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates: 59999 ms shows "59S", and the last tick below
                    // 1000 ms shows "0S".
                    bind.tvResend.text = (millisUntilFinished / 1000).toString() + "S"
                }

                override fun onFinish() {
                    bind.tvResend.text = "重新获取"
                    bind.tvResend.isEnabled = true
                    // Clearing the tag lets the next startTimer call, made after a successful
                    // resend, create a fresh countdown.
                    bind.tvResend.tag = null
                }
            }
            timer.start()
            // Stored before the label is disabled, so the tag marks the active timer for the next
            // call.
            bind.tvResend.tag = timer
            bind.tvResend.isEnabled = false
        } else {
            if (bind.tvResend.tag is Timer) {
                (bind.tvResend.tag as Timer).cancel()
            }
            bind.tvResend.tag = null
        }
    }
}
