/*
 * Retrofit asks each registered factory in turn for every service method; this one declines with
 * null unless the return type is LiveData, and fails fast while the service is being set up for a
 * LiveData that does not hold a parameterized ApiResponse.
 */
package com.mi20.xs.http.live

import androidx.lifecycle.LiveData
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

/**
 * Serves service methods returning LiveData<ApiResponse<T>>; any other return type is left to the
 * other factories.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) return null
        // A raw LiveData return type has no type argument, so this cast throws.
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(observableType) == ApiResponse::class.java) { "LiveData must hold an ApiResponse" }
        require(observableType is ParameterizedType) { "ApiResponse must be parameterized" }
        return LiveDataCallAdapter<Any>(observableType)
    }
}
