/*
 * Exposes one lazily built CommonService whose OkHttpClient runs HttpHandler and then a logging
 * interceptor on each request; both accessors return the same instance.
 */
package com.mi20.xs.http

import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit CommonService, built once: token header, basic request logging, 10 s timeouts, Gson and
 * RxJava 1 Observables (suspend functions are served by Retrofit itself).
 */
object Api {
    private const val BASE_URL = "http://www.live-api.example:8880/"
    private const val TIME_OUT = 10L

    /**
     * by lazy is synchronized by default, so the client and service are built once, on the first
     * access from any thread.
     */
    private val service: CommonService by lazy {
        val logging = HttpLoggingInterceptor().apply { level = HttpLoggingInterceptor.Level.BASIC }
        // A new HttpHandler is created per request; logging is added after it, so it records the
        // request as HttpHandler passes it on.
        val client = OkHttpClient.Builder()
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .addInterceptor { chain -> HttpHandler().onRequest(chain) }
            .addInterceptor(logging)
            .build()
        Retrofit.Builder()
            .client(client)
            .baseUrl(BASE_URL)
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(CommonService::class.java)
    }

    @JvmStatic
    fun getComApi(): CommonService = service

    val comApi: CommonService
        @JvmName("comApiProp") get() = service
}
