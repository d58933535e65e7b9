// Backend stand-in: sign-in endpoints (SMS code, SMS login, token check, one-tap login, mobile change).
package com.mi20.xs.stub.server

import kotlin.random.Random

object LoginArea {
    fun register(r: Router) {
        r.post("login/getCode") { c ->
            val mobile = c.need("mobile")
            // The code is only kept in store.smsCodes for checkCode to compare; nothing here sends
            // it to the phone, unlike a real SMS sign-in, which texts it to the number.
            c.store.smsCodes[mobile] = "%04d".format(Random.nextInt(10000))
            null
        }
        r.post("login/smsLogin") { c ->
            val mobile = c.need("mobile")
            checkCode(c.store, mobile, c.need("code"))
            val user = c.store.userByMobile(mobile) ?: c.store.createUser(mobile)
            loginBean(c.store, user, c.store.newToken(user.id))
        }
        r.post("login/checkToken") { c ->
            val token = c.need("token")
            loginBean(c.store, c.store.userByToken(token) ?: throw Fail(100, "Token过期，请重新登录"), token)
        }
        r.post("login/authLogin") { c ->
            val mobile = c.store.carrierTokens.remove(c.need("token")) ?: throw Fail(0, "一键登录失败，请使用验证码登录")
            val user = c.store.userByMobile(mobile) ?: c.store.createUser(mobile)
            loginBean(c.store, user, c.store.newToken(user.id))
        }
        r.post("user/userInfo/changeMobile") { c ->
            val user = c.user()
            val mobile = c.need("mobile")
            checkCode(c.store, mobile, c.need("code"))
            val other = c.store.userByMobile(mobile)
            if (other != null && other !== user) throw Fail(0, "该手机号已绑定其他账号")
            user.mobile = mobile
            null
        }
    }

    /** A code is good once, for the number it was sent to. */
    private fun checkCode(store: Store, mobile: String, code: String) {
        if (store.smsCodes[mobile] != code) throw Fail(0, "验证码错误")
        store.smsCodes.remove(mobile)
    }

    /** LoginBean: userId, token, userInfo, imUserSign, suspendEndDate. */
    fun loginBean(store: Store, user: Store.User, token: String) = obj(
        "userId" to user.id, "token" to token, "userInfo" to UserArea.info(store, user, user, token),
        "imUserSign" to user.imSign, "suspendEndDate" to user.suspendEndDate
    )
}
