/*
 * Tests call getUserInfo through Api's CommonService, blocking on the first emission, against the
 * stub server. When a session token is saved under "token" in SpUtils, the response has code 1 and
 * the caller's own user data. When no token is saved, the server answers with code 100, the code
 * this test names an expired session.
 */
package com.mi20.xs.http

import com.mi20.xs.main.application.StarApplication
import com.mi20.xs.startServer
import com.mi20.xs.stub.server.StubServer
import com.mi20.xs.util.SpUtils
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** CommonService through Api and HttpHandler, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    @Before
    fun start() = startServer()

    @Test
    fun storedTokenSignsTheRequest() {
        val session = StubServer.store.session("13800000001")
        SpUtils.getInstance(StarApplication.getInstance()).saveValue("token", session.token)

        val response = Api.getComApi().getUserInfo(session.userId).toBlocking().first()

        assertEquals(1, response.code)
        assertEquals(session.userId, response.data.userId)
    }

    @Test
    fun withoutATokenTheSessionHasExpired() {
        // The session exists on the server, but its token is never saved in SpUtils, so the
        // request goes out without one.
        StubServer.store.session("13800000002")

        val response = Api.comApi.getUserInfo("10001").toBlocking().first()

        assertEquals(100, response.code)
    }
}
