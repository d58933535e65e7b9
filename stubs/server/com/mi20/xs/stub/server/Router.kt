// Backend stand-in: routing by method and path, request reading and the {code, msg, data} envelope.
package com.mi20.xs.stub.server

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.URLDecoder
import okhttp3.HttpUrl
import okhttp3.MultipartReader
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer

val gson = Gson()

/** Builds a JSON object; values go through Gson, null becomes JSON null. */
fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject().apply { pairs.forEach { (k, v) -> add(k, gson.toJsonTree(v)) } }

/** A refusal: answered as the envelope {code, msg} (code 100 = no valid session). */
class Fail(val code: Int, msg: String) : RuntimeException(msg)

fun envelope(code: Int, msg: String, data: Any?): MockResponse = MockResponse()
    .setHeader("Content-Type", "application/json; charset=utf-8")
    .setBody(gson.toJson(obj("code" to code, "msg" to msg, "data" to data)))

/** One request as a handler sees it: path parameters, query/form/JSON/multipart values, the session. */
class Call(val request: RecordedRequest, val url: HttpUrl, val store: Store, val pathParams: Map<String, String>) {
    val body: ByteArray = request.body.readByteArray()
    val contentType: String = request.getHeader("Content-Type") ?: ""
    private val form by lazy {
        when {
            contentType.startsWith("application/x-www-form-urlencoded") -> parseForm(String(body))
            contentType.startsWith("application/json") && body.isNotEmpty() -> {
                val json = JsonParser.parseString(String(body))
                if (!json.isJsonObject) emptyMap() else json.asJsonObject.entrySet()
                    .filter { it.value.isJsonPrimitive }.associate { it.key to it.value.asString }
            }
            else -> parts.filter { it.value.second == null }.mapValues { String(it.value.first) }
        }
    }

    /** Multipart parts by name: bytes and, for a file part, its Content-Type. */
    val parts: Map<String, Pair<ByteArray, String?>> by lazy {
        val boundary = Regex("boundary=\"?([^\";]+)").find(contentType)?.groupValues?.get(1)
            ?: return@lazy emptyMap()
        val reader = MultipartReader(Buffer().write(body), boundary)
        val out = LinkedHashMap<String, Pair<ByteArray, String?>>()
        while (true) {
            val part = reader.nextPart() ?: break
            val disposition = part.headers["Content-Disposition"] ?: ""
            val name = Regex("name=\"([^\"]*)\"").find(disposition)?.groupValues?.get(1) ?: "part${out.size}"
            val file = if (disposition.contains("filename=")) part.headers["Content-Type"] ?: "application/octet-stream" else null
            out[name] = part.body.readByteArray() to file
        }
        out
    }

    val json: JsonElement by lazy { JsonParser.parseString(String(body)) }

    /** A value from the path, the query, then the form or JSON body; blank counts as absent for need(). */
    fun param(name: String): String? = pathParams[name] ?: url.queryParameter(name) ?: form[name]
    fun need(name: String): String = param(name)?.takeIf { it.isNotBlank() } ?: throw Fail(0, "缺少参数$name")
    fun int(name: String): Int? = param(name)?.toIntOrNull()
    fun long(name: String): Long? = param(name)?.toLongOrNull()

    /** The token from the "token" header. */
    val token: String? get() = request.getHeader("token")?.takeIf { it.isNotBlank() }

    /** The signed-in user, or code 100 when the token is missing or unknown. */
    fun user(): Store.User = token?.let { store.userByToken(it) } ?: throw Fail(100, "Token过期，请重新登录")

    private fun parseForm(s: String): Map<String, String> = s.split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
    }
}

/** A handler returns the envelope's data (JSON, map, list, text, number…), a whole MockResponse, or (ws routes) a WebSocketListener. */
typealias Handler = (Call) -> Any?

/**
 * Routes by method and path template: "user/userInfo", "community/{path}", "image/{key...}" (rest of the path).
 * Leading slashes are ignored, so "/user/statistics" and "user/statistics" are the same route.
 */
class Router {
    private class Route(val method: String, val segments: List<String>, val handler: Handler)
    private val routes = mutableListOf<Route>()
    private val sockets = mutableListOf<Route>()

    fun get(path: String, h: Handler) = on("GET", path, h)
    fun post(path: String, h: Handler) = on("POST", path, h)
    fun put(path: String, h: Handler) = on("PUT", path, h)
    fun delete(path: String, h: Handler) = on("DELETE", path, h)
    fun on(method: String, path: String, h: Handler) { routes += Route(method, split(path), h) }

    /**
     * A websocket path: the listener is made per connection. It must answer a close in onClosing with
     * webSocket.close(code, null), or MockWebServer.shutdown() waits in vain.
     */
    fun ws(path: String, listener: (Call) -> WebSocketListener) {
        sockets += Route("GET", split(path)) { listener(it) }
    }

    /** The handler and its path parameters (segments already decoded, as HttpUrl.pathSegments), or null. */
    fun find(method: String, segs: List<String>, websocket: Boolean): Pair<Handler, Map<String, String>>? {
        for (r in if (websocket) sockets else routes) {
            if (r.method != method) continue
            return r.handler to (match(r.segments, segs) ?: continue)
        }
        return null
    }

    private fun split(p: String) = p.split('/').filter { it.isNotEmpty() }

    private fun match(t: List<String>, p: List<String>): Map<String, String>? {
        val out = HashMap<String, String>()
        for ((i, s) in t.withIndex()) {
            if (s.startsWith("{") && s.endsWith("...}")) {
                if (i >= p.size) return null
                out[s.substring(1, s.length - 4)] = p.drop(i).joinToString("/")
                return out
            }
            if (i >= p.size) return null
            if (s.startsWith("{")) out[s.trim('{', '}')] = p[i] else if (s != p[i]) return null
        }
        return if (t.size == p.size) out else null
    }
}
