/*
 * Deletes the user's account. Tapping tv4 only shows a toast unless the agreement checkbox is
 * ticked; when it is, a confirm dialog appears, and only onConfirm calls the destroy API. On
 * success the local login is cleared through UserUtil.logout, the chat database is cleared when a
 * chat view model is available, and WelcomeActivity starts in a fresh task.
 */
package com.mi20.xs.mine.setting.accountCenter

import android.content.Intent
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.databinding.ActivityLogOffBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.activity.MainActivity
import com.mi20.xs.main.activity.WelcomeActivity
import com.mi20.xs.util.DialogUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class LogOffActivity : BaseActivity<ActivityLogOffBinding>() {

    override fun initView() {
        binding.head.tvTitle.text = "注销账号"

        binding.tv4.setOnClickListener {
            if(binding.cb.isChecked){
                DialogUtil.showConfirmDialog(this, object : DialogUtil.ConfirmCallBack {
                    override fun onConfirm() {
                        Api.getComApi().destroy().observeOn(AndroidSchedulers.mainThread())
                            .subscribeOn(Schedulers.io())
                            .subscribe(object : StarSubscriber<Any?>() {
                                override fun onFailed(code: Int, msg: String) {
                                    ToastUtil.show("注销失败:$msg")
                                }

                                override fun onSuccess(data: Any?, msg: String) {
                                    ToastUtil.show("注销成功")
                                    UserUtil.logout()
                                    // The ?. skips clearing the database when get() yields null.
                                    MainActivity.getChatViewModel().get()?.clearDatabase()
                                    // NEW_TASK combined with CLEAR_TASK removes every activity in
                                    // the task, so Back cannot lead into the logged-out screens;
                                    // finish() also closes this one.
                                    startActivity(Intent(this@LogOffActivity, WelcomeActivity::class.java)
                                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
                                    finish()
                                }

                            })
                    }
                    override fun onCancel() {

                    }
                }, "确认是否注销账号")
            }else{
                ToastUtil.show("请勾选协议")
            }
        }
    }
}
