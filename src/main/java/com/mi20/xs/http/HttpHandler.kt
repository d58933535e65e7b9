/*
 * Provides the body of an OkHttp interceptor; UserUtil.getToken() is read on every request, so a
 * login or logout applies to the next call without rebuilding the client.
 */
package com.mi20.xs.http

import com.mi20.xs.util.UserUtil
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the stored login token to every request as the "token" header; without a token the request
 * goes out unchanged.
 */
class HttpHandler {
    fun onRequest(chain: Interceptor.Chain): Response {
        val token = UserUtil.getToken()
        val request = chain.request()
        if (token.isEmpty()) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header("token", token).build())
    }
}
