/*
 * Builds one LiveDataService eagerly, when the companion is first loaded, and returns that same
 * instance from both the service property and getService(). Every request goes through
 * HttpHandler's onRequest, then a BASIC logging interceptor, with 10-second connect and read
 * timeouts. Bodies are parsed by Gson, and LiveDataCallAdapterFactory wraps the calls as LiveData.
 */
package com.mi20.xs.http.live

import com.mi20.xs.http.HttpHandler
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class LiveDataApi {
    companion object {
        private const val TIME_OUT = 10L

        private val instance = createService()

        val service: LiveDataService
            /**
             * The JVM name keeps this getter from clashing with getService(), which would
             * otherwise have the same JVM signature.
             */
            @JvmName("serviceProp") get() = instance

        fun getService(): LiveDataService = instance

        private fun createService(): LiveDataService {
            val httpLoggingInterceptor = HttpLoggingInterceptor()
            //选择日志级别 BASIC 只打印请求行和响应状态
            httpLoggingInterceptor.level = HttpLoggingInterceptor.Level.BASIC
            val httpClientBuilder = OkHttpClient.Builder()
                    .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                    .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            // Application interceptors run in the order they are added, so this one runs ahead of
            // the logging interceptor.
            httpClientBuilder.addInterceptor { chain -> HttpHandler().onRequest(chain) }
            //添加日志拦截器
            httpClientBuilder.addInterceptor(httpLoggingInterceptor)

            val retrofit: Retrofit = Retrofit.Builder()
                    .client(httpClientBuilder.build())
                    .baseUrl("http://www.live-api.example:8880/")
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            return retrofit.create(LiveDataService::class.java)
        }
    }
}
