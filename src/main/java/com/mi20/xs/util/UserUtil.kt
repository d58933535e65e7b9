/*
 * Keeps the signed-in user's session in the app's SpUtils key-value store and exposes it through
 * static helpers. login and saveUserInfo write the token, profile fields, mobile, avatar URL and
 * IM signature under fixed keys. The getters read those same keys back, with "" or 0 as defaults,
 * and the companion properties simply forward to them. login also starts an IM login and an
 * asynchronous reward request whose result is stored as the "redPacketVisible" flag. logout clears
 * only the token and two flags.
 */
package com.mi20.xs.util

import android.util.Log
import com.mi20.xs.bean.LoginBean
import com.mi20.xs.bean.RewardInfo
import com.mi20.xs.bean.UserInfo
import com.mi20.xs.http.Api
import com.mi20.xs.http.StarSubscriber
import com.mi20.xs.main.application.StarApplication
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class UserUtil {

    companion object {

        // Property forms of the getters below, for callers that read them as properties.
        val userId: String
            @JvmName("userIdProp") get() = getUserId()
        val userNickname: String
            @JvmName("userNicknameProp") get() = getUserNickname()
        val userAvatar: String
            @JvmName("userAvatarProp") get() = getUserAvatar()
        val userCertified: Int
            @JvmName("userCertifiedProp") get() = getUserCertified()
        var userSign: String
            @JvmName("userSignProp") get() = getUserSign()
            @JvmName("userSignPropSet") set(value) = setUserSign(value)

        /***
         * 判断用户
         */
        fun checkToken(): Boolean {
            // A token of only whitespace counts as logged out, the same as a missing token,
            // because the check uses isNotBlank.
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("token", "").isNotBlank()

        }

        //退出登录
        fun logout() {
            // Only the token and the "chooseSex" and "saveprofile" flags are reset here. userId,
            // nickname, avatar, mobile and signature keep their stored values until a later login
            // or saveUserInfo overwrites them.
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("token", "")
            //重置状态
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("chooseSex", false)
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("saveprofile", false)

        }

        //登录
        fun login(s: LoginBean, showToast: Boolean = true) {
            // The token and userId are written before any profile field. The nickname is written
            // whatever its value, while introduce, mobile, avatar and cover are written only when
            // present, so a missing field keeps its old stored value.
            if (showToast) ToastUtil.show("登录成功")
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("token", s.token)
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userId", s.userId)

            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userNickname", s.userInfo?.nickname)
            if (s.userInfo?.introduce != null) SpUtils.getInstance(StarApplication.getInstance()).saveValue("userIntroduce", s.userInfo?.introduce)
            // 保存电话号码
            if (s.userInfo?.mobile != null) {
                setUserMobile(s.userInfo?.mobile!!)
            }
            // 处理头像URL
            if (s.userInfo?.avatar != null) {
                // A blank avatar is stored as "". A value starting with "http" is stored
                // unchanged. Any other value gets the fixed image-server prefix, so "a.jpg"
                // becomes that prefix followed by "a.jpg".
                val avatarUrl = if (s.userInfo?.avatar?.isNotBlank() == true) {
                    if (s.userInfo?.avatar?.startsWith("http") == true) {
                        // 如果已经是完整URL，直接使用
                        s.userInfo?.avatar!!

                    } else {
                        // 如果不是完整URL，拼接服务器地址
                        "http://img.example:8880/image/${s.userInfo?.avatar}"
                    }
                } else {
                    ""
                }
                SpUtils.getInstance(StarApplication.getInstance()).saveValue("userAvatar", avatarUrl)
            }
            if (s.userInfo?.cover != null) SpUtils.getInstance(StarApplication.getInstance()).saveValue("userCover", s.userInfo?.cover)

            // 保存IM签名
            if (s.imUserSign != null) {
                setUserSign(s.imUserSign)
            }
            // This runs after every key, including the IM signature, has been written. Anything it
            // reads from storage therefore sees the new session.
            IMUtil.login()

            // 登录成功后立即请求接口并保存 redPacketVisible 状态
            getRewardInfoAndSaveSwitch()
        }

        /**
         * 在登录成功后立即请求接口并保存红包开关状态
         */
        private fun getRewardInfoAndSaveSwitch() {
            // The request is fire-and-forget, so login returns before the flag is saved. It runs
            // on the io scheduler, and both callbacks are delivered on the Android main thread.
            Api.getComApi().getRewardInfo(1, 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(object : StarSubscriber<RewardInfo>() {
                    override fun onSuccess(data: RewardInfo?, msg: String) {
                        // If data is null, nothing is written and any earlier "redPacketVisible"
                        // value stays as it was.
                        data?.let {
                            // 保存红包开关状态
                            val rewardSwitch = it.rewardSwitch
                            // Only rewardSwitch == 1 makes the flag true; 0 or any other value
                            // stores false.
                            val redPacketVisible = (rewardSwitch == 1)
                            SpUtils.getInstance(StarApplication.getInstance()).saveValue("redPacketVisible", redPacketVisible)
                            Log.d("UserUtil", "红包开关状态已保存: $redPacketVisible (rewardSwitch=$rewardSwitch)")
                        }
                    }

                    override fun onFailed(code: Int, msg: String) {
                        Log.e("UserUtil", "获取奖励信息失败: $code, $msg")
                        // 请求失败时，保持默认状态（显示红包）
                        SpUtils.getInstance(StarApplication.getInstance()).saveValue("redPacketVisible", true)
                    }
                })
        }

        /**
         * 保存用户信息
         */
        fun saveUserInfo(userInfo: UserInfo) {
            // Unlike login, every profile key here is overwritten, including introduce and cover,
            // with no null check. The one exception is mobile, which is written only when it is
            // non-null.
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userId", userInfo.userId)
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userNickname", userInfo.nickname)
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userIntroduce", userInfo.introduce)
            // 保存电话号码
            userInfo.mobile?.let { setUserMobile(it) }
            // 处理头像URL
            val avatarUrl = if (userInfo.avatar.isNotBlank()) {
                // Same avatar rule as in login. Here userInfo.avatar is read as a non-null String,
                // so there is no outer presence check.
                if (userInfo.avatar.startsWith("http")) {
                    // 如果已经是完整URL，直接使用
                    userInfo.avatar
                } else {
                    // 如果不是完整URL，拼接服务器地址
                    "http://img.example:8880/image/${userInfo.avatar}"
                }
            } else {
                ""
            }
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userAvatar", avatarUrl)
            // "certified" is written only here and never by login, so after a fresh login
            // getUserCertified returns the stored value or 0.
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userCover", userInfo.cover)
            // 保存认证状态
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("certified", userInfo.certified)
        }

        /**
         * 获取token
         */
        fun getToken(): String {
            // Returns "" when no token has been stored, which is also what checkToken treats as
            // logged out.
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("token", "")
        }

        /**
         * 保存IM签名
         */
        fun setUserSign(s: String) {
            // Logs under the generic tag "TAG" on every write, including writes made through the
            // userSign property setter.
            Log.d("TAG", "setUserSign")
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("imUserSign", s)
        }

        /**
         * 获取IM签名
         */
        fun getUserSign(): String {
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("imUserSign", "")
        }

        /**
         * 获取用户ID
         */
        fun getUserId(): String {
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("userId", "")
        }

        /**
         * 获取用户头像
         */
        fun getUserAvatar(): String {
            // 这里从本地存储中获取头像URL
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("userAvatar", "")
        }

        /**
         * 获取用户背景图
         */
        fun getUserCover(): String {
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("userCover", "")
        }

        /**
         * 获取用户昵称
         */
        fun getUserNickname(): String {
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("userNickname", "")
        }

        /**
         * 获取用户个人资料
         */
        fun getUserIntroduce(): String {
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("userIntroduce", "")
        }

        /**
         * 获取用户电话号码
         */
        fun getUserMobile(): String {
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("userMobile", "")
        }

        /**
         * 保存用户电话号码
         */
        fun setUserMobile(value: String) {
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userMobile", value)
        }

        /**
         * 获取用户认证状态
         */
        fun getUserCertified(): Int {
            // Defaults to 0 when saveUserInfo has never stored a "certified" value.
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("certified", 0)
        }

        /**
         * 保存用户XsId
         */
        fun setUserXsId(value: String) {
            // The "userXsId" key is separate from "userId" and is never touched by login,
            // saveUserInfo or logout.
            SpUtils.getInstance(StarApplication.getInstance()).saveValue("userXsId", value)
        }

        /**
         * 获取用户XsId
         */
        fun getUserXsId(): String {
            return SpUtils.getInstance(StarApplication.getInstance()).getValue("userXsId", "")
        }
    }
}
