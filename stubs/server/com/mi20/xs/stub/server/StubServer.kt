// Backend stand-in: the app's server replaced in-process on 127.0.0.1:8880 (API, image host, websockets).
package com.mi20.xs.stub.server

import java.net.InetAddress
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

/**
 * Serves http://www.live-api.example:8880/ and http://img.example:8880/image/<key> (both names point
 * at the loopback address in the system property stub.address, 127.0.0.1 by default, through the JVM's
 * hosts file). start() is idempotent; the store outlives a restart
 * until reset().
 */
object StubServer {
    const val PORT = 8880
    val store = Store()
    val router = Router()
    private var server: MockWebServer? = null

    /** Each area registers its endpoints; a new area is one more entry. */
    private val areas: List<(Router) -> Unit> = listOf(
        LoginArea::register, UserArea::register, MineArea::register, WalletArea::register, VipArea::register, AppArea::register, RewardArea::register, TaskArea::register, ServeArea::register, OrderArea::register, PostArea::register, ChatArea::register, ContactArea::register, NoticeArea::register, CommunityArea::register, DiaryArea::register, ImageHost::register
    )

    init {
        areas.forEach { it(router) }
    }

    @Synchronized fun start() {
        if (server != null) return
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = handle(request)
            }
            start(InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")), PORT)
        }
    }

    @Synchronized fun shutdown() {
        server?.shutdown()
        server = null
    }

    /** Forgets all users, sessions, files and rows, and ends the chat connections. */
    fun reset() {
        ChatArea.closeAll()
        store.clear()
    }

    private fun handle(request: RecordedRequest): MockResponse {
        val method = request.method ?: "GET"
        val url = ("http://stub" + (request.path ?: "/")).toHttpUrl()
        val segments = url.pathSegments.filter { it.isNotEmpty() }
        val websocket = request.getHeader("Upgrade").equals("websocket", ignoreCase = true)
        // A request still on its way from before a reset is not answered, so it can't end the new session.
        if (synchronized(store) { request.getHeader("token") in store.retiredTokens }) return MockResponse().setResponseCode(503)
        val (handler, params) = router.find(method, segments, websocket) ?: run {
            System.err.println("StubServer: no route for $method ${request.path}")
            return MockResponse().setResponseCode(404)
        }
        return try {
            val result = synchronized(store) { handler(Call(request, url, store, params)) }
            when (result) {
                is MockResponse -> result
                is okhttp3.WebSocketListener -> MockResponse().withWebSocketUpgrade(result)
                else -> envelope(1, "success", result)
            }
        } catch (f: Fail) {
            envelope(f.code, f.message ?: "", null)
        } catch (e: Exception) {
            e.printStackTrace()
            MockResponse().setResponseCode(500).setBody(e.toString())
        }
    }
}
