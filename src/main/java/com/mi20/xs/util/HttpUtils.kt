/*
 * Serializes maps and lists to JSON with a shared Gson that leaves HTML characters unescaped,
 * logging each result, and wraps JSON strings as application/json OkHttp request bodies.
 */
package com.mi20.xs.util

import android.util.Log
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody

object HttpUtils {
    var gson: Gson = GsonBuilder().disableHtmlEscaping().create()

    fun getJson(map: Map<String, Any?>): RequestBody? {
        val json: String = gson.toJson(map)
        Log.e("TAG",json)
        return getBodyJson(json)
    }

    fun getJson(list: ArrayList<*>?): String {
        val json: String = gson.toJson(list)
        Log.e("TAG",json)
        return json
    }

    fun getJsons(map: Any?): String {
        val json: String = gson.toJson(map)
        Log.e("TAG",json)
        return json
    }

    fun getMap(): HashMap<*, *> {
        return HashMap<Any?, Any?>()
    }

    fun getBodyJson(json: Any?): RequestBody? {
        // A non-String argument makes this cast throw; null gives a null body, and getJson(map)
        // always passes Gson's text output here.
        val content = json as String?
        return if (content != null) {
            RequestBody.create("application/json".toMediaTypeOrNull(), content)
        } else {
            null
        }
    }

    fun getMap(map: HashMap<*, *>): HashMap<*, *> {
        return map
    }
}
