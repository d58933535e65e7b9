/*
 * Shows a short profile of another user and sends that user a friend request with a greeting the
 * sender can edit. The user arrives as a serialized UserInfo intent extra. Tapping add sends the
 * message text and the target userId, runs the call on the io scheduler and handles the result on
 * the main thread.
 */
package com.mi20.xs.contact

import com.mi20.xs.R
import com.mi20.xs.base.BaseActivity
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.databinding.ActivityContactAddBinding
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.util.GlideUtil
import com.mi20.xs.util.ToastUtil
import com.mi20.xs.util.UserUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ContactAddActivity : BaseActivity<ActivityContactAddBinding>() {
    override fun initView() {
        // The cast throws if the extra is missing or is another type, so every caller must supply
        // it.
        val userInfo = intent.getSerializableExtra("userInfo") as UserInfo

        binding.head.tvTitle.text = getString(R.string.addFriend)
        GlideUtil.displayRoundUrl(userInfo.avatar, binding.ivAvatar)
        binding.tvName.text = userInfo.nickname
        binding.tvFans.text = "星迷：${userInfo.fansNum}"
        binding.tvId.text = "ID:${userInfo.xingSheId}"
        binding.etMessage.setText("我是${UserUtil.getUserNickname()}")
        binding.tvAdd.setOnClickListener {
            Api.comApi.sendAddMessage(binding.etMessage.text.toString(), userInfo.userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : StarSubscriber<Any?>(this) {
                    override fun onSuccess(data: Any?, msg: String) {
                        ToastUtil.showBlackToast("请求已发送")
                        // Only a successful send closes the screen. On failure the server message
                        // is shown and the user can try again.
                        finish()
                    }

                    override fun onFailed(code: Int, msg: String) {
                        ToastUtil.showBlackToast(msg)
                    }
                })
        }

    }

}
