/*
 * Wraps a Retrofit Call in a LiveData that starts the request when it first becomes active and
 * posts one result. A successful response posts the parsed body. A network failure posts
 * ApiResponse(null, -1, message), and a non-2xx response posts ApiResponse(null, status code, HTTP
 * message). These error values are cast to T, which relies on T being an ApiResponse type.
 */
package com.mi20.xs.http.live

import androidx.lifecycle.LiveData
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response

class LiveDataCallAdapter<T>(private val responseType: Type) : CallAdapter<T, LiveData<T>> {
    override fun responseType(): Type {
        return responseType
    }

    override fun adapt(call: Call<T>): LiveData<T> {
        return object : LiveData<T>() {
            /**
             * The flag is never reset, so later inactive/active cycles do not re-run the call; a
             * new request needs a new adapt().
             */
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                // Enqueue the call only once, on the first active observer
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<T> {
                        override fun onFailure(call: Call<T>, t: Throwable) {
                            val errorResponse = ApiResponse<T>(null, -1, t.message ?:"")
                            postValue(errorResponse as T)
                        }

                        override fun onResponse(call: Call<T>, response: Response<T>) {
                            if (response.isSuccessful) {
                                // postValue hands the value to the main thread whatever thread the
                                // callback runs on; a null body is posted as null.
                                postValue(response.body())
                            } else {
                                val errorResponse = ApiResponse<T>(null, response.code(), response.message())
                                postValue(errorResponse as T)
                            }
                        }
                    })
                }
            }
        }
    }
}
