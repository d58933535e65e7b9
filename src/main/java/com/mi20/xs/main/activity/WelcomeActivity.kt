/*
 * Schedules route() one second after the view is set up; route checks the privacy flag and then
 * the local token, in that order, and then asks the server through checkToken before choosing a
 * screen. Every exit path calls finish(), so the welcome screen does not stay on the back stack;
 * goHome() picks between the sex choice and the main screen by the stored chooseSex flag.
 */
package com.mi20.xs.main.activity

import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.LoginBean
import com.mi20.xs.databinding.ActivityWelcomeBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.login.PrivacyPolicyActivity
import com.mi20.xs.login.SmsSendActivity
import com.mi20.xs.mine.ChooseSexActivity
import com.mi20.xs.util.SpUtils
import com.mi20.xs.util.UserUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Launcher: shows the splash image, then sends the user on. Without an agreed privacy policy to
 * PrivacyPolicyActivity; with a stored token that the server still accepts to the sex choice (if
 * never made) or the main screen; otherwise to the SMS login.
 */
class WelcomeActivity : BaseActivity<ActivityWelcomeBinding>() {

    override fun initView() {
        // postDelayed runs the route on the main thread after SPLASH_MILLIS, even if the user has
        // left the screen in the meantime.
        binding.fullscreenContent.postDelayed({ route() }, SPLASH_MILLIS)
    }

    private fun route() {
        // Stops the delayed run from acting after the activity has been closed.
        if (isFinishing || isDestroyed) return
        if (!SpUtils.getInstance(this).getValue("agreePrivacyPolicy", false)) {
            open(Intent(this, PrivacyPolicyActivity::class.java))
            return
        }
        if (!UserUtil.checkToken()) {
            open(Intent(this, SmsSendActivity::class.java))
            return
        }
        // A token that exists locally is still checked with the server; the subscriber's callbacks
        // run on the main thread.
        Api.getComApi()
            .checkToken(UserUtil.getToken())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : StarSubscriber<LoginBean>() {
                override fun onSuccess(data: LoginBean?, msg: String) {
                    // Null data skips updating the stored user but still goes home.
                    data?.let { UserUtil.login(it, false) }
                    goHome()
                }

                override fun onFailed(code: Int, msg: String) {
                    // Code 100: the token is no longer valid; the subscriber logs out and starts
                    // this screen afresh, which sends the user to sign in. Other failures keep the
                    // stored session.
                    if (code == 100) {
                        finish()
                    } else {
                        goHome()
                    }
                }
            })
    }

    private fun goHome() {
        if (SpUtils.getInstance(this).getValue("chooseSex", false)) {
            MainActivity.start(this, 0)
        } else {
            ChooseSexActivity.start(this)
        }
        finish()
    }

    private fun open(intent: Intent) {
        startActivity(intent)
        finish()
    }

    companion object {
        private const val SPLASH_MILLIS = 1000L
    }
}
