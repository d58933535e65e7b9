/*
 * Runs a multi-step form on one screen, with one title, description, edit field and confirm
 * button, where the `state` field picks the current step and `target`, read from the launching
 * Intent, picks what each step leads to. refreshByState redraws the views for the current state
 * and rebinds the confirm button, and each handler changes `state` and calls refreshByState again.
 * For changing the number, the flow goes from entering a new number, to requesting a code with
 * getCode, to entering the code, to changeMobile. The other targets go through password steps. The
 * companion's start is the launcher that supplies the target extra.
 */
package com.mi20.xs.mine.setting

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.text.InputType
import android.util.Log
import android.view.View
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityChangeInformationBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import com.mi20.xs.util.checkPwd
import com.mi20.xs.util.isPhoneNum
import java.util.Timer
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ChangePhoneNumActivity : BaseActivity<ActivityChangeInformationBinding>() {
    /**
     * Both defaults are overwritten in initView before any view is drawn.
     */
    var target = 2
    var state = 2
    var areaCode = "+ 86"
    var phoneNum = ""

    override fun initView() {
        // A missing extra falls back to the code-login target.
        target = intent.getIntExtra(
            "target",
            TARGET_CHECK_CODE_LOGIN
        )
        // For example, target 1 (modify number) starts at STATE_NEW_NUMBER, target 0 starts
        // directly at STATE_CHECK_CODE, and target 2 or any other value starts at STATE_CHECK_PWD.
        state = when (target) {
            TARGET_CHECK_CODE_LOGIN -> STATE_CHECK_CODE
            TARGET_MODIFY_NUM -> STATE_NEW_NUMBER
            else -> STATE_CHECK_PWD
        }
        refreshByState()
    }

    private fun refreshByState() {
        // The field is cleared on every redraw except when entering the password check, so text
        // from one step never carries into the next.
        if (state != STATE_CHECK_PWD)
            binding.etMiddle.text = null
        // The tag records the field's text as it stands after clearing, whenever the screen is
        // redrawn.
        binding.etMiddle.tag = binding.etMiddle.text.toString()
        binding.apply {
            when (state) {
                STATE_NEW_NUMBER -> {
                    tvSecondTitle.text = "请输入新手机号"
                    tvDesc.text = "绑定手机号以后，可以用新的手机号登录。"

                    tvLeft.visibility = View.VISIBLE
                    tvRight.visibility = View.GONE
                    tvLeft.text = "+ 86"

                    etMiddle.inputType = InputType.TYPE_CLASS_PHONE

                    tvConfirm.text = "获取验证短信"
                    // setOnClickListener replaces the previous step's listener, so the button only
                    // ever runs the handler of the step last drawn.
                    tvConfirm.setOnClickListener {
                        if (!isPhoneNum(etMiddle.text.toString())) {
                            ToastUtil.showBlackToast("请输入合法的手机号码")
                            return@setOnClickListener
                        } else {
                            // Requests an SMS code for the typed number, and the step only
                            // advances if this succeeds.
                            Api.getComApi().getCode(etMiddle.text.toString())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribeOn(Schedulers.io())
                                .subscribe(object : StarSubscriber<Any>() {
                                    override fun onFailed(code: Int, msg: String) {
                                        ToastUtil.show("获取验证码失败，请稍后重试！")
                                    }

                                    override fun onSuccess(data: Any?, msg: String) {
                                        state = STATE_CHECK_CODE
                                        // phoneNum must be saved before refreshByState, because
                                        // the redraw clears etMiddle and the typed number would be
                                        // lost.
                                        phoneNum = etMiddle.text.toString()
                                        refreshByState()
                                    }
                                })
                        }
                    }
                }
                STATE_CHECK_CODE -> {
                    tvSecondTitle.text = "请输入验证码"
                    // For the login target, the flow skips the number step, so phoneNum is still
                    // empty here.
                    tvDesc.text = "验证码已经通过短信发送至  $areaCode $phoneNum"

                    tvLeft.text = areaCode
                    tvLeft.visibility = View.GONE
                    tvRight.visibility = View.VISIBLE
                    // startTimer toggles, so this first visit starts the countdown, while a second
                    // visit to this state would cancel it instead.
                    startTimer()

                    etMiddle.inputType = InputType.TYPE_CLASS_NUMBER

                    tvConfirm.text = "完成"
                    tvConfirm.setOnClickListener {
                        when (target) {
                            TARGET_CHECK_CODE_LOGIN -> {
                                finish()
                            }
                            TARGET_MODIFY_NUM -> {
                                Log.d("------", "refreshByState: $phoneNum")
                                // Sends the number saved when the code was requested, together
                                // with the code typed now.
                                Api.getComApi().changeMobile(
                                    phoneNum, etMiddle.text.toString()
                                ).observeOn(AndroidSchedulers.mainThread())
                                    .subscribeOn(Schedulers.io())
                                    .subscribe(object : StarSubscriber<Any>() {
                                        override fun onFailed(code: Int, msg: String) {
                                            ToastUtil.show("请求失败，请稍后重试！")
                                        }

                                        override fun onSuccess(data: Any?, msg: String) {
                                            ToastUtil.show("手机号修改成功")
                                            // Updates the locally stored mobile before closing, so
                                            // the rest of the app sees the new number.
                                            UserUtil.setUserMobile(phoneNum)
                                            finish()
                                        }
                                    })
                            }
                            else -> {
                                // Targets other than login or number change continue to the
                                // new-password step.
                                state = STATE_NEW_PWD
                                refreshByState()
                            }
                        }
                    }
                }
                STATE_CHECK_PWD -> {
                    tvSecondTitle.text = "请输入密码"
                    tvDesc.text = "修改手机号需要验证密码"

                    tvLeft.visibility = View.GONE
                    tvRight.visibility = View.GONE
                    etMiddle.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                    tvConfirm.text = "验证"
                    tvConfirm.setOnClickListener {
                        when (target) {
                            TARGET_CHECK_CODE_LOGIN -> {
                            }
                            TARGET_MODIFY_NUM -> {
                                // Verifying the password leads the number-change flow to the
                                // new-number step.
                                state = STATE_NEW_NUMBER
                                refreshByState()
                            }
                            else -> {
                                state = STATE_NEW_PWD
                                refreshByState()
                            }
                        }
                    }
                }
                STATE_NEW_PWD -> {
                    tvSecondTitle.text = "请输入新密码"
                    tvDesc.text = "密码为6-20位字节，至少包含字母、数字组合。"

                    tvLeft.visibility = View.GONE
                    tvRight.visibility = View.GONE
                    etMiddle.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

                    tvConfirm.text = "完成"
                    tvConfirm.setOnClickListener {
                        // checkPwd on the typed text decides between finishing and repeating the
                        // password rule as a toast.
                        if (checkPwd(etMiddle.text.toString())) {
                            ToastUtil.show("修改密码成功")
                            finish()
                        } else {
                            ToastUtil.show("密码为6-20位字节，至少包含字母、数字组合。")
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses tvRight.tag as the on/off flag. With no tag, it starts a 60-second timer ticking every
     * second, stores the timer in the tag, and disables tvRight. With a tag, it cancels the stored
     * timer and clears the tag.
     */
    private fun ActivityChangeInformationBinding.startTimer() {
        if (tvRight.tag == null) {
            val countDownTimer = object : CountDownTimer(60000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 59,500 ms remaining shows "59S".
                    tvRight.text = "${millisUntilFinished / 1000}S"
                }

                override fun onFinish() {
                    tvRight.text = "重新获取"
                    // The finished timer stays in the tag, so the next startTimer call cancels and
                    // clears it rather than starting a new countdown.
                    tvRight.isEnabled = true
                }
            }
            countDownTimer.start()
            tvRight.tag = countDownTimer
            tvRight.isEnabled = false
        } else {
            (tvRight.tag as? CountDownTimer)?.cancel()
            tvRight.tag = null
        }
    }

    companion object {
        /**
         * TARGET_* values are passed to start and choose where the flow begins and ends. STATE_*
         * values are the steps refreshByState draws.
         */
        const val TARGET_CHECK_CODE_LOGIN = 0
        const val TARGET_MODIFY_NUM = 1
        const val TARGET_MODIFY_PWD = 2
        const val STATE_OLD_NUMBER = 0
        const val STATE_NEW_NUMBER = 1
        const val STATE_CHECK_CODE = 2
        const val STATE_CHECK_PWD = 3
        const val STATE_NEW_PWD = 4

        /**
         * Puts the target under the "target" extra, which initView reads back.
         */
        fun start(activity: Activity, target: Int) {
            val intent = Intent(activity, ChangePhoneNumActivity::class.java)
            intent.putExtra("target", target)
            activity.startActivity(intent)
        }
    }
}
